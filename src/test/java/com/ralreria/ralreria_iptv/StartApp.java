package com.ralreria.ralreria_iptv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts MainActivity in Robolectric and prints what happens (README: the start command). */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
  @Test
  public void start() {
    try {
      Robolectric.buildActivity(MainActivity.class).setup();
      System.out.println("MainActivity started.");
    } catch (SecurityException refused) {
      System.out.println("MainActivity refused: " + refused.getMessage());
    }
  }
}
