/*
 * Parses INI-style text once, in the constructor, into an ordered map of sections, each an ordered
 * key-to-value map. Lines before any header go to the root section ".", which always exists.
 * getValue falls back from a named section to the root, and toString writes everything back in
 * insertion order.
 */
package com.myapp.sdkproxy.util;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class IniConfig {
	private Map<String, Map<String, String>> sections = new LinkedHashMap<String, Map<String, String>>();

	public IniConfig(String data) {
		Map<String, String> section = new LinkedHashMap<String, String>();
		String name = ".";
		sections.put(".", section);
		// Splits on CR and LF separately, so CRLF text yields empty lines, which parseLine skips.
		String[] lines = data.split("[\r\n]");
		for (String line : lines) {
			name = parseLine(name, line.trim());
		}
	}

	private String parseLine(String name, String line) {
		line = line.trim();
		if (line.length() == 0 || line.startsWith("#")) {
			return name;
		}
		// A section named again, later in the file, keeps its earlier keys.
		if (line.matches("\\[.*\\]")) {
			// Only whole-line brackets count as headers, so "[a] x" is ignored, and "[a]=b"
			// becomes key "[a]" with value "b".
			String sectionName = line.replaceFirst("\\[(.*)\\]", "$1").trim();
			if (!sections.containsKey(sectionName)) {
				sections.put(sectionName, new LinkedHashMap<String, String>());
			}
			name = sectionName;
		} else if (line.matches(".*=.*")) {
			// Splits at the first '=', so "k = a=b" gives key "k" and value "a=b"; a repeated key
			// overwrites the earlier value.
			int pos = line.indexOf('=');
			String key = line.substring(0, pos).trim();
			String value = line.substring(pos + 1).trim();
			sections.get(name).put(key, value);
		}
		return name;
	}

	/**
	 * For "x=1", "[s]", "y=2", getValue("s","x") returns "1" from the root, but getValue("t","x")
	 * returns null because an unknown section gets no fallback.
	 */
	public String getValue(String name, String key) {
		if (name == null || name.length() == 0) {
			name = ".";
		}
		if (sections.containsKey(name)) {
			if (sections.get(name).containsKey(key)) {
				return sections.get(name).get(key);
			} else if (!name.equals(".")) {
				if (sections.get(".").containsKey(key)) {
					return sections.get(".").get(key);
				}
			}
		}
		return null;
	}

	public Map<String, String> getSection(String name) {
		if (sections.containsKey(name)) {
			return sections.get(name);
		} else {
			return null;
		}
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		Set<Map.Entry<String, Map<String, String>>> entries = sections.entrySet();
		for (Map.Entry<String, Map<String, String>> section : entries) {
			// The root is written as "[.]", which parses back into the same root section.
			sb.append("[" + section.getKey() + "]\r\n");
			for (Map.Entry<String, String> entry : section.getValue().entrySet()) {
				sb.append(entry.getKey() + " = " + entry.getValue() + "\r\n");
			}
			sb.append("\r\n");
		}
		return sb.toString();
	}
}
