/*
 * Declares a store of numeric and string values kept under string keys, which callers load, read,
 * write, save and clear; load and save may throw IOException.
 */
package net.dratatix.minimaleffort.savestate;

import java.io.IOException;

public interface ISavedStateService
{
	void load() throws IOException;

	void save() throws IOException;

	void clear();

	double getNumber(String key);

	double getNumber(String key, double def);

	String getString(String key);

	String getString(String key, String def);

	void setNumber(String key, double val);

	void setString(String key, String val);
}
