/*
 * Plain record of a file name with a byte offset and length, printed by toString.
 */
package com.lantario.navicore.mapdal;

final class MapResFile
{
    public String fileName = null;
    public long   offset = 0;
    public long   length = 0;

    @Override
    public String toString()
    {
        return "MapResFile [fileName=" + fileName + ", offset=" + offset + ", length=" + length + "]";
    }
}
