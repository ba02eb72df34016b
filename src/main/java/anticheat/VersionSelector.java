/*
 * Picks a Check2 implementation for the running server by comparing one segment of the server
 * class's package name against eight names unpacked when the class loads. The chosen instance is
 * left in handler. If parsing the package name fails or no name matches, handler stays null.
 */
package anticheat;

import org.bukkit.Bukkit;

public final class VersionSelector
{
	public Check2 handler;
	/**
	 * Eight slots filled by the static block; the constructor compares against every index.
	 */
	private static final String[] versionNames;

	static
	{
		String[] decoded=new String[8];
		int count=0;
		//two packed strings, each a run of length-prefixed segments
		String[] packed={"", ""};
		for(String data : packed)
		{
			int length=data.length();
			int pos=0;
			// The first segment is always seven chars long; each later length is the char code
			// stored just before that segment.
			int segmentLength=7;
			while(true)
			{
				// Each segment is decoded on its own, so the key position restarts at zero for
				// every segment.
				decoded[count++]=decode(data.substring(pos, pos+segmentLength));
				pos+=segmentLength;
				if(pos>=length) break;
				segmentLength=data.charAt(pos);
				pos++;
			}
		}
		versionNames=decoded;
	}

	private static String decode(String value)
	{
		char[] chars=value.toCharArray();
		int index=0;
		do
		{
			int key;
			switch(index%7)
			{
				case 0: key=11; break;
				case 1: key=8; break;
				case 2: key=96; break;
				case 3: key=7; break;
				case 4: key=80; break;
				case 5: key=70; break;
				default: key=73; break;
			}
			chars[index]=(char)(chars[index]^key);
			index++;
		}
		while(index<chars.length);
		return new String(chars).intern();
	}

	public VersionSelector()
	{
		super();
		
		try {
			String handlerName;
			try {
				String bukkitVersion=Bukkit.getServer().getClass().getPackage().getName().replace("", "");
				String[] split=bukkitVersion.split("");
				// Takes the fourth element of the split package name as the value to match.
				handlerName=split[3];
			} catch (Exception e) {
				e.printStackTrace();
				// On failure the constructor returns normally with handler still null.
				return;
			}
			
			// Indexes are checked out of numeric order, and the first matching name decides the
			// handler.
			if(handlerName.equals(versionNames[4]))
			{
				handler=new IntegerPacketCheck();
			}
			else if(handlerName.equals(versionNames[1]))
			{
				handler=new PacketCheckAlpha();
			}
			else if(handlerName.equals(versionNames[7]))
			{
				handler=new PacketCheckBeta();
			}
			else if(handlerName.equals(versionNames[0]))
			{
				handler=new PacketCheckGamma();
			}
			else if(handlerName.equals(versionNames[3]))
			{
				handler=new PacketCheckDelta();
			}
			else if(handlerName.equals(versionNames[6]))
			{
				handler=new PacketCheckEpsilon();
			}
			else if(handlerName.equals(versionNames[2]))
			{
				handler=new SneakPacketCheck();
			}
			else if(handlerName.equals(versionNames[5]))
			{
				handler=new PacketCheckZeta();
			}
		} catch (Exception e) {
			throw e;
		}
	}
}
