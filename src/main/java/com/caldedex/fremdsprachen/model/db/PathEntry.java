/*
 * Describes a local path stored as an ORMLite row keyed by localPath, with its MD5, a JSON info
 * string and the time the hash was set. Only md5, localPath, jsonInfo and hashTime are annotated
 * fields, so type, recurseType and depth are not stored and return to their defaults when a row is
 * loaded. Equality and hashing use localPath alone, matching the id column, so entries with
 * different hashes still count as the same path.
 */
package com.caldedex.fremdsprachen.model.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable
public class PathEntry {
	public enum PathEntryType {
		DIRINDEX,
		FILE
	};
	public enum PathEntryRecurseType {
		DIRINDEX,
		ALL,
		DIRINDEX_AND_SUBFILES
	};

	@DatabaseField()
	String md5 = null;
	@DatabaseField(id=true)
	String localPath = null;
	@DatabaseField()
	String jsonInfo = null;
	@DatabaseField()
	long hashTime = 0;
	PathEntryRecurseType recurseType = PathEntryRecurseType.ALL;
	PathEntryType type = PathEntryType.FILE;
	int depth = 0;

	/**
	 * ORMLite builds loaded rows through this constructor, and hashTime stays 0 here, unlike the
	 * other constructors, which stamp the current time.
	 */
	public PathEntry() {
		this.hashTime = 0;
		this.md5 = null;
		this.depth = 0;
		this.recurseType = PathEntryRecurseType.ALL;
		this.type = PathEntryType.FILE;
		this.localPath = null;
		this.jsonInfo = null;
	}
	public PathEntry(String localpath) {
		this.hashTime = (new Date()).getTime();
		this.md5 = null;
		this.depth = 0;
		this.recurseType = PathEntryRecurseType.ALL;
		this.type = PathEntryType.FILE;
		this.localPath = localpath;
		this.jsonInfo = null;
	}

	/**
	 * jsonInfo is not assigned here, so it keeps its null default.
	 */
	public PathEntry(String md5, String localPath, PathEntryType type, PathEntryRecurseType recurseType, int depth) {
		this.hashTime = (new Date()).getTime();
		this.md5 = md5;
		this.depth = depth;
		this.recurseType = recurseType;
		this.type = type;
		this.localPath = localPath;
	}

	public String getMd5() {
		return md5;
	}
	public String getLocalPath() {
		return localPath;
	}
	public PathEntryType getType() {
		return type;
	}
	public PathEntryRecurseType getRecurseType() {
		return recurseType;
	}
	public int getDepth() {
		return depth;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((localPath == null) ? 0 : localPath.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PathEntry other = (PathEntry) obj;
		if (localPath == null) {
			if (other.localPath != null)
				return false;
		} else if (!localPath.equals(other.localPath))
			return false;
		return true;
	}
	public String getJsonInfo() {
		return jsonInfo;
	}
	public void setJsonInfo(String jsonInfo) {
		this.jsonInfo = jsonInfo;
	}
	/**
	 * A new hash also refreshes hashTime to the current epoch milliseconds.
	 */
	public void setMd5(String md5) {
		this.hashTime = (new Date()).getTime();
		this.md5 = md5;
	}
	public long getHashTime() {
		return hashTime;
	}
}
