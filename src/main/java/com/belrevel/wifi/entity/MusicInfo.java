/*
 * Holds one song's metadata as stored in the music table, with every field but id kept as a
 * string. Sorting compares the first letter first and falls back to the name. A null sorts before
 * any string at both steps.
 */
package com.belrevel.wifi.entity;

/**
 * A local music file. Sorted by first letter, then by name.
 */
public class MusicInfo implements Comparable<MusicInfo> {

    /**
     * This is the autoincrement row id. It stays 0 until the object is read back from the
     * database.
     */
    private int id;
    private String name;
    private String singer;
    private String album;
    private String path;
    private String parentPath;
    private String firstLetter;
    private String size;
    private String date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getParentPath() {
        return parentPath;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public int compareTo(MusicInfo other) {
        // For example, firstLetter "A" against "B" sorts first whatever the names are; two songs
        // with "A" are then ordered by name. String.compareTo is case-sensitive, so "Z" sorts
        // before "a".
        int c = compare(firstLetter, other.firstLetter);
        return c != 0 ? c : compare(name, other.name);
    }

    /**
     * Two nulls count as equal, and a null sorts before any string.
     */
    private static int compare(String a, String b) {
        if (a == null) {
            return b == null ? 0 : -1;
        }
        return b == null ? 1 : a.compareTo(b);
    }
}
