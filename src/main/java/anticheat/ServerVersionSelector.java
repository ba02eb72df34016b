/*
 * Picks a version-specific Check2 handler by comparing one segment of the server implementation's
 * package name with entries of a string table built once in the static initializer. If reading
 * that segment throws, the stack trace is printed and handler stays null; if no entry matches,
 * handler also stays null.
 */
package anticheat;

import org.bukkit.Bukkit;

public final class ServerVersionSelector
{
	public Check2 handler;
	private static final String[] strings;

	public ServerVersionSelector()
	{
		super();
		String className;
		try
		{
			// Element 3 of the split name is used, so an array with fewer than four elements
			// throws and ends in the catch below.
			className = Bukkit.getServer().getClass().getPackage().getName().replace("", "").split("")[3];
		} catch (final Exception exc)
		{
			exc.printStackTrace();
			return;
		}
		if (className.equals(ServerVersionSelector.strings[7]))
		{
			this.handler = new NmsHandlerV1();
		} else if (className.equals(ServerVersionSelector.strings[6]))
		{
			this.handler = new NmsHandlerV2();
		} else if (className.equals(ServerVersionSelector.strings[4]))
		{
			this.handler = new NmsHandlerV3();
		} else if (className.equals(ServerVersionSelector.strings[5]))
		{
			this.handler = new NmsHandlerV4();
		} else if (className.equals(ServerVersionSelector.strings[3]))
		{
			this.handler = new NmsHandlerV5();
		} else if (className.equals(ServerVersionSelector.strings[0]))
		{
			this.handler = new NmsHandlerV6();
		} else if (className.equals(ServerVersionSelector.strings[2]))
		{
			this.handler = new FakePlayer2();
		} else if (className.equals(ServerVersionSelector.strings[1]))
		{
			this.handler = new NmsHandlerFallback();
		}
	}

	static
	{
		// decodes the string table: XOR-ed chunks, each followed by the length of the next chunk
		final String[] decoded = new String[8];
		int count = 0;
		String encoded = "";
		int length = "".length();
		int chunkLength = 7;
		int offset = -1;
		boolean lastPart = false;
		while (true)
		{
			// The pre-increment steps past one char before each chunk, so after a chunk offset
			// lands on the char that holds the next chunk's length.
			final char[] chars = encoded.substring(++offset, offset + chunkLength).toCharArray();
			for (int index = 0; index < chars.length; index++)
			{
				final int key;
				switch (index % 7)
				{
				case 0:
					key = 38;
					break;
				case 1:
					key = 40;
					break;
				case 2:
					key = 11;
					break;
				case 3:
					key = 90;
					break;
				case 4:
					key = 59;
					break;
				case 5:
					key = 46;
					break;
				default:
					key = 47;
					break;
				}
				chars[index] = (char) (chars[index] ^ key);
			}
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			// While offset is still inside the text, the char there sets the next chunk's length
			// and the loop goes on.
			if (offset < length)
			{
				chunkLength = encoded.charAt(offset);
				continue;
			}
			// The second time the text runs out the loop stops; the first time it resets text,
			// offset and chunk length and runs once more.
			if (lastPart)
			{
				break;
			}
			encoded = "";
			length = "".length();
			chunkLength = 7;
			offset = -1;
			lastPart = true;
		}
		// The table has eight slots, and the constructor's branches read indices 0 through 7.
		strings = decoded;
	}
}
