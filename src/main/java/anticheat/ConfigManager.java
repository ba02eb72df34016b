/*
 * Loads a YAML configuration from a file in a given directory, first copying a supplied default
 * stream to disk when the file is absent. The loaded configuration and the directory sit in static
 * fields that the reload and save helpers share, so createConfigFile has to run before either of
 * them, since both rebuild the path from the stored directory and the static fileName. Separately,
 * each instance carries two mutable flags, enabled and verbose, with plain getters and setters.
 */
package anticheat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigManager
{
    /**
     * Shared by getConfig, reload and save; null until createConfigFile runs.
     */
    private static FileConfiguration config;
    /**
     * Holds the directory, not the YAML file itself; reload and save join it with fileName each
     * time.
     */
    private static File file;
    private static final String fileName;
    public boolean enabled;
    public boolean verbose;

    public ConfigManager()
    {
    }

    private static void createConfigFile(File file, InputStream def)
    {
    	// Stored before the parameter is reassigned below, so the static field keeps the folder
    	// rather than the file.
    	ConfigManager.file = file;
        try {
            if( !file.exists() ) file.mkdirs();
            file = new File(file, fileName);

            boolean exists = file.exists();
            // Only for a new file, since copyStream cannot create the file if its parent folder is
            // missing.
            if( !exists) file.getParentFile().mkdirs();

            if (!exists) copyStream(def, file);
            config = new YamlConfiguration();
            // A failed load is printed and leaves an empty configuration in place instead of null.
            try {
				config.load( file );
			} catch (Exception e) {
				e.printStackTrace();
			}
        } catch(Exception e) {
        	e.printStackTrace();
        }

    }

    private static FileConfiguration getConfig()
    {
        return config;
    }

    private static void reload()
    {
        File cfg = new File(file, fileName);
        // Replaces the previous configuration object, so a failed load leaves an empty one rather
        // than the old values.
        config = new YamlConfiguration();
        try {
			config.load( cfg );
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    private static void save()
    {
        File cfg = new File(file, fileName);
         try {
			config.save(cfg);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    private static void copyStream(InputStream inputStream, File file)
    {
        try {
            OutputStream outputStream = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, and the loop also stops on a zero-length read.
            while( (len = inputStream.read(buf)) > 0 )
            {
                outputStream.write(buf, 0, len);
            }
            outputStream.close();
            inputStream.close();
        } catch(Exception e) {
        	e.printStackTrace();
        }
    }

    private static String decode(String value)
    {
        // XORs each char with one of seven keys picked by its index modulo 7, so applying it twice
        // restores the input.
        char[] chars = value.toCharArray();
        int index = 0;
        while( index < chars.length )
        {
            int key;
            switch( index % 7 )
            {
                case 0: key = 109; break;
                case 1: key = 8; break;
                case 2: key = 60; break;
                case 3: key = 114; break;
                case 4: key = 96; break;
                case 5: key = 126; break;
                default: key = 20; break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    static
    {
        fileName = decode("");
    }
	public ConfigManager(boolean enabled, boolean verbose)
	{
		super();
		this.enabled = enabled;
		this.verbose = verbose;
	}
	public boolean isEnabled()
	{
		return enabled;
	}
	public boolean isVerbose()
	{
		return verbose;
	}
	public void setEnabled(boolean newValue)
	{
		this.enabled = newValue;
	}
	public void setVerbose(boolean newValue)
	{
		this.verbose = newValue;
	}
}
