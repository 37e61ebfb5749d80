/*
 * Abstract row that subclasses convert to and from JSON, database ContentValues and a Cursor,
 * carrying a time value.
 */
package com.ec.ke.shen;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

/**
 * A row kept in a local table.
 */
public abstract class BaseRecord {

	public long time;

	public abstract JSONObject toJson();

	public abstract ContentValues toContentValues();

	public abstract <T> T fromJson(JSONObject json);

	public abstract BaseRecord fromCursor(Cursor cur);
}
