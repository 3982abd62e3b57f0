package com.calnera.cbp.cbpxml;

/**
 * A file name with the file's content.
 */
public class FileContent
{
    private String _filename;

    /**
     * Stored and returned as the same array, not a copy, so later changes by the caller show
     * through the getter.
     */
    private byte[] _content;

    /**
     * @return the file name
     */
    public String getFilename()
    {
        return _filename;
    }
    /**
     * @param filename the file name to set
     */
    public void setFilename(final String filename)
    {
        this._filename = filename;
    }
    /**
     * @return the content
     */
    public byte[] getContent()
    {
        return _content;
    }
    /**
     * @param content the content to set
     */
    public void setContent(final byte[] content)
    {
        this._content = content;
    }
}
