/*
 * Pairs an album picture path with its source type, TYPE_WEB or TYPE_LOC; the constructor does not
 * check the type.
 */
package com.obvizo.entity;

public class AlbumPicInfo
{
    public static final int TYPE_WEB=0;
    public static final int TYPE_LOC=1;
    public String path;
    public int type;
    public AlbumPicInfo(String path,int type)
    {
        this.path=path;
        this.type=type;
    }
}
