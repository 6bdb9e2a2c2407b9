/*
 * Sits between channel values and SerializerCodec: encode and the two answer encoders build a
 * JSON-shaped value and hand it to the shared serializer, while decode and decodeEnvelope read
 * JSON back and flatten it through plain into ordinary maps and lists. The class holds no mutable
 * state, so its single instance is shared.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Encodes method calls as {"method": name, "args": arguments} and their answers as [result] or
 * [code, message, details], in JSON. Decoded arguments and results are Map, List, String,
 * Boolean, Integer, Long or Double.
 */
public final class DefaultMethodCodec implements MessageCodec, ReplyEncoder {
    public static final DefaultMethodCodec instance = new DefaultMethodCodec();

    @Override
    public ByteBuffer encode(Object call) {
        // LinkedHashMap keeps insertion order, so "method" is put before "args".
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("method", ((Settings) call).key);
        json.put("args", ((Settings) call).value);
        return SerializerCodec.instance.encode(json);
    }

    @Override
    public Settings decode(ByteBuffer message) {
        JSONObject call = (JSONObject) SerializerCodec.instance.decode(message);
        // opt gives null for an absent key, so a call without "args" decodes with null arguments,
        // and one without "method" with a null name.
        return new Settings((String) call.opt("method"), plain(call.opt("args")), 12, false);
    }

    @Override
    public ByteBuffer encodeSuccess(Object result) {
        return SerializerCodec.instance.encode(Collections.singletonList(result));
    }

    @Override
    public ByteBuffer encodeError(String code, String message, Object details) {
        return SerializerCodec.instance.encode(Arrays.asList(code, message, details));
    }

    /** Hands an encoded answer to the result: one element is a success, three are an error. */
    public void decodeEnvelope(ByteBuffer envelope, MethodResult result) {
        List<?> answer = (List<?>) plain(SerializerCodec.instance.decode(envelope));
        // Any size other than one is read as code, message and details, so an error answer needs
        // at least three elements; [42] gives success(42), and ["E1", "bad", null] gives
        // error("E1", "bad", null).
        if (answer.size() == 1) {
            result.success(answer.get(0));
        } else {
            result.error((String) answer.get(0), (String) answer.get(1), answer.get(2));
        }
    }

    /**
     * Recurses through nested objects and arrays, so {"a": [1, null]} becomes a map from "a" to
     * the list [1, null]; map keys follow the order of keys().
     */
    private static Object plain(Object json) {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(((JSONObject) json).opt(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) list.add(plain(((JSONArray) json).opt(i)));
            return list;
        }
        // JSONObject.NULL turns into Java null; strings, booleans and numbers pass through
        // unchanged.
        return json == JSONObject.NULL ? null : json;
    }
}
