// Stand-in for the Bukkit API (1.5 era), written for this build: only the members the plugin calls.
// Reads and writes YAML through snakeyaml; a dotted path walks the nested sections.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Missing paths give false, 0 or an empty list because no defaults are kept, unlike Bukkit's
 * configuration, which falls back to its defaults; and save here does not create a missing parent
 * folder, which Bukkit's save does.
 */
public class FileConfiguration
{
	private Map<String, Object> root = new LinkedHashMap<String, Object>();

	public FileConfiguration(File file) throws IOException
	{
		if (!file.exists())
			return;
		try (Reader r = new FileReader(file))
		{
			Map<String, Object> m = new Yaml().load(r);
			if (m != null)
				root = m;
		}
	}

	private Object get(String path)
	{
		Object o = root;
		for (String key : path.split("\\."))
		{
			if (!(o instanceof Map))
				return null;
			o = ((Map<?, ?>) o).get(key);
		}
		return o;
	}

	public boolean contains(String path)
	{
		return get(path) != null;
	}

	public boolean getBoolean(String path)
	{
		return Boolean.TRUE.equals(get(path));
	}

	public int getInt(String path)
	{
		Object o = get(path);
		return o instanceof Number ? ((Number) o).intValue() : 0;
	}

	/**
	 * A new list on every call, so the caller may change it.
	 */
	public List<String> getStringList(String path)
	{
		List<String> l = new ArrayList<String>();
		Object o = get(path);
		if (o instanceof List)
		{
			for (Object e : (List<?>) o)
				l.add(String.valueOf(e));
		}
		return l;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value)
	{
		String[] keys = path.split("\\.");
		Map<String, Object> m = root;
		for (int i = 0; i < keys.length - 1; i++)
		{
			Object o = m.get(keys[i]);
			if (!(o instanceof Map))
			{
				o = new LinkedHashMap<String, Object>();
				m.put(keys[i], o);
			}
			m = (Map<String, Object>) o;
		}
		m.put(keys[keys.length - 1], value);
	}

	public void save(File file) throws IOException
	{
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer w = new FileWriter(file))
		{
			new Yaml(options).dump(root, w);
		}
	}
}
