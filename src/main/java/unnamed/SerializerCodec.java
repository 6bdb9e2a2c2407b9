package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Encodes a message as JSON text and decodes it to the org.json value: JSONObject, JSONArray,
 * String, Boolean, Integer, Long or Double; JSON null and no message decode to null.
 */
public final class SerializerCodec implements MessageCodec {
    public static final SerializerCodec instance = new SerializerCodec();

    @Override
    public ByteBuffer encode(Object value) {
        if (value == null) return null;
        Object json = JSONObject.wrap(value);
        String text = json instanceof String ? JSONObject.quote((String) json) : String.valueOf(json);
        return ByteBuffer.wrap(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public Object decode(ByteBuffer message) {
        if (message == null) return null;
        try {
            Object json = new JSONTokener(StandardCharsets.UTF_8.decode(message.duplicate()).toString()).nextValue();
            return json == JSONObject.NULL ? null : json;
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }
}
