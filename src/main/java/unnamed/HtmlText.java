/*
 * Converts parsed HTML into plain text through a SAX handler that appends character data to a
 * StringBuilder and adds line breaks where block tags close. Before parsing, the caller assigns
 * the handler's public fields: both patterns, the builder, maxLength and inBody. While inBody is
 * false, text is still collected but no bullets or newlines are added. Reaching maxLength ends
 * parsing by throwing SAXException, which the caller must expect.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * HTML to plain text convertor.<br>
 * Only care about P, BR, LI, H1~H6 tags.
 * */
public final class HtmlText
{
	public static ParserHolder instance;

	public static final class PlainTextHandler extends DefaultHandler
	{
		public Pattern spacePattern;
		public Pattern blankPattern;

		public StringBuilder builder;
		public boolean inBody = false;

		public int maxLength;

		@Override
		public final void characters(char[] ch, int start, int length) throws SAXException
		{
			String text = new String(ch, start, length).replace('\u00A0', ' ');
			Matcher matcher = spacePattern.matcher(text);

			if (matcher.find())
			{
				text = matcher.replaceAll(" ");
			}

			matcher = blankPattern.matcher(text);

			if (matcher.find())
			{
				text = matcher.replaceAll(" ");
			}

			// With maxLength 10 and 8 characters already built, the text "hello" gives sub 2, so
			// "he" plus "..." is appended and parsing stops.
			int sub = maxLength - builder.length();

			if (text.length() > sub)
			{
				// reach maximum length, add "..."
				builder.append(text.substring(0, sub)).append("...");
				throw new SAXException();
			}
			else
			{
				builder.append(text);
			}
		}

		@Override
		public final void endElement(String uri, String localName, String qName)
		{
			if (inBody)
			{
				if ((qName.equalsIgnoreCase("p")) ||
						(qName.equalsIgnoreCase("br")) || (qName.equalsIgnoreCase("li")))
				{
					int textLength = builder.length();

					// An empty builder also gets a newline; otherwise several block ends in a row
					// collapse into one newline.
					if ((textLength < 1) || (builder.charAt(textLength - 1) != '\n'))
					{
						builder.append('\n');
					}
				}
				else if ((qName.length() == 2) && (Character.toLowerCase(qName.charAt(0)) == 'h') &&
						(qName.charAt(1) >= '1' && qName.charAt(1) <= '6'))
				{
					int textLength = builder.length();

					if ((textLength < 1) || (builder.charAt(textLength - 1) != '\n'))
					{
						builder.append('\n');
					}
				}
			}
		}

		@Override
		public final void startElement(String uri, String localName, String qName, Attributes attributes)
		{
			if (inBody)
			{
				if (qName.equalsIgnoreCase("li"))
				{
					builder.append("* ");
				}
			}
		}
	}
}
