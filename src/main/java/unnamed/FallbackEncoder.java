/*
 * Encoder of last resort: every encode call throws EncodingException naming the value's canonical
 * class, so types with no registered encoder fail at once; a null value throws
 * NullPointerException from getClass instead.
 */
package unnamed;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

/**
 * Fallback encoder for unknown types that throws {@link EncodingException}.
 */
public final class FallbackEncoder implements ObjectEncoder<Object> {

	@Override
	public final void encode(Object value, ObjectEncoderContext ctx) {
		FallbackEncoder fallback = JsonDataEncoderBuilder.鶺;
		throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
	}
}
