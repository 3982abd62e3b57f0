package com.calnera.cbp.cbpxml;

/**
 * The type, name, revision and vault that identify a business object.
 */
public class TNRV
{
    /**
     * Setters accept any string, null included, and nothing here checks that the four fields name
     * an existing object.
     */
    private String _type;

    private String _name;

    private String _revision;

    private String _vault;

    /**
     * @return the type
     */
    public String getType()
    {
        return _type;
    }
    /**
     * @param type the type to set
     */
    public void setType(final String type)
    {
        this._type = type;
    }
    /**
     * @return the name
     */
    public String getName()
    {
        return _name;
    }
    /**
     * @param name the name to set
     */
    public void setName(final String name)
    {
        this._name = name;
    }
    /**
     * @return the revision
     */
    public String getRevision()
    {
        return _revision;
    }
    /**
     * @param revision the revision to set
     */
    public void setRevision(final String revision)
    {
        this._revision = revision;
    }
    /**
     * @return the vault
     */
    public String getVault()
    {
        return _vault;
    }
    /**
     * @param vault the vault to set
     */
    public void setVault(final String vault)
    {
        this._vault = vault;
    }
}
