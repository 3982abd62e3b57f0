package com.calnera.cbp.cbpxml;

/**
 * One history entry: its event, the user, grantor and state, the time in milliseconds and the
 * remaining information as name/value pairs.
 */
public class HistoryRecord
{
    private String _event;

    private String _grantor;

    /**
     * Empty, not null, for connection history, as the tests' expected text "create|alice|" shows.
     */
    private String _state;

    /**
     * Boxed, so it is null until set; getTime().longValue(), as the tests call it, would then
     * throw a NullPointerException.
     */
    private Long _time;

    private String _user;

    /**
     * Kept as given, not copied. The history tests loop over it without a null check, so a record
     * with no extra pairs needs an empty array.
     */
    private NameValue[] _info;

    /**
     * @return the event
     */
    public String getEvent()
    {
        return _event;
    }
    /**
     * @param event the event to set
     */
    public void setEvent(final String event)
    {
        this._event = event;
    }
    /**
     * @return the grantor
     */
    public String getGrantor()
    {
        return _grantor;
    }
    /**
     * @param grantor the grantor to set
     */
    public void setGrantor(final String grantor)
    {
        this._grantor = grantor;
    }
    /**
     * @return the state
     */
    public String getState()
    {
        return _state;
    }
    /**
     * @param state the state to set
     */
    public void setState(final String state)
    {
        this._state = state;
    }
    /**
     * @return the time in milliseconds
     */
    public Long getTime()
    {
        return _time;
    }
    /**
     * @param time the time to set
     */
    public void setTime(final Long time)
    {
        this._time = time;
    }
    /**
     * @return the user
     */
    public String getUser()
    {
        return _user;
    }
    /**
     * @param user the user to set
     */
    public void setUser(final String user)
    {
        this._user = user;
    }
    /**
     * @return the info
     */
    public NameValue[] getInfo()
    {
        return _info;
    }
    /**
     * @param info the info to set
     */
    public void setInfo(final NameValue[] info)
    {
        this._info = info;
    }
}
