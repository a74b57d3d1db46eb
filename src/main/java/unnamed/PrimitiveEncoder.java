/*
 * A Firebase ValueEncoder that writes one value into a ValueEncoderContext, choosing the value's
 * type by the type field set at construction.
 */
package unnamed;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

/**
 * 原始类型编码器
 * */
public final class PrimitiveEncoder implements ValueEncoder
{
	public final int type;

	public PrimitiveEncoder(int type)
	{
		super();
		this.type = type;
	}

	@Override
	public void encode(Object o, Object context) throws IOException
	{
		// Type 0 casts to String and any other type to Boolean; a null Boolean throws
		// NullPointerException when unboxed.
		switch (type)
		{
			case 0:
			{
				String value = (String)o;
				ValueEncoderContext valueEncoderContext = (ValueEncoderContext)context;
				
				valueEncoderContext.add(value);
				break;
			}
			default:
			{
				Boolean value = (Boolean)o;
				ValueEncoderContext valueEncoderContext = (ValueEncoderContext)context;
				
				valueEncoderContext.add(value.booleanValue());
				break;
			}
		}
	}
}
