/*
 * Holds one rule that matches view name and id against simple wildcard patterns and supplies
 * config flags for matches. Rules are read from a JSON array and can be written back to JSON, and
 * their patterns are built once in the constructor.
 */
package com.ixmefen.android;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Container for a rule that matches on view names and ids and sets the
 * content capture bitflags.
 *
 * <p>The rule matches controls that contain matching values in <tt>name</tt> and <tt>id</tt> attributes.
 * Leading and trailing * are treated as wildcards.
 */
public class ExceptionRule {

    private final String name;
    private final String id;
    private final String className;
    private final Pattern namePattern;
    private final Pattern idPattern;
    private final Pattern classPattern;
    private final long          configFlags;

    /**
     * matches2 compares against this by identity to tell an omitted pattern from a given one.
     */
    private static final Pattern MATCH_ALL = Pattern.compile(".*");

    ExceptionRule(
        String name,
        String id,
        String className,
        long configFlags
    ) {
        this.name           = name;
        this.id             = id;
        this.className      = className;
        this.namePattern    = toPattern(this.name);
        this.idPattern      = toPattern(this.id);
        this.classPattern   = toPattern(this.className);
        this.configFlags    = configFlags;
    }

    ExceptionRule(JSONObject obj) throws JSONException {
        this(
            readOptionalString( obj, "name" ),
            readOptionalString( obj, "id" ),
            readOptionalString( obj, "class" ),
            obj.getLong( "configFlags" )
        );
    }

    /**
     * A missing key and a JSON null both give null, which toPattern turns into match-all.
     */
    private static String readOptionalString(JSONObject obj, String key) throws JSONException {
        if ( ! obj.has( key ) ) return null;
        if ( obj.isNull( key ) ) return null;
        return obj.getString( key );
    }

    /**
     * Null, blank or "*" gives MATCH_ALL. Otherwise the text is quoted literally and only a
     * leading or trailing * becomes .*, so "btn*" quotes to \Qbtn*\E and becomes \Qbtn\E.*,
     * matching "btnOk" but not "myBtn"; an inner * stays literal.
     */
    static Pattern toPattern(String s) {
        if ( s == null ) {
            s = "*";
        } else {
            s = s.trim();
        }
        if ( s.equals("*") || s.length() == 0) {
            return MATCH_ALL;
        }
        s = Pattern.quote(s);
        if ( s.startsWith("\\Q*") ) {
            s = ".*\\Q" + s.substring(3);
        }
        if ( s.endsWith("*\\E") ) {
            s = s.substring(0, s.length() - 3) + "\\E.*";
        }
        return Pattern.compile(s);
    }

    /**
     * Each element must be a JSON object with configFlags, or a JSONException or
     * ClassCastException propagates.
     */
    public static ExceptionRule[] parseRules(JSONArray rulesArray) throws JSONException {
        ExceptionRule[] rules = new ExceptionRule[ rulesArray.length() ];
        for ( int idx = rules.length - 1; idx >= 0; idx-- ) {
            JSONObject obj = (JSONObject) rulesArray.get( idx );
            rules[ idx ] = new ExceptionRule( obj );
        }
        return rules;
    }

    /**
     * Returns the configuration flags for this exception rule.
     */
    public long getConfigFlags() {
        return this.configFlags;
    }

    /**
     * A rule with any class pattern never matches here. A null name or id is matched as the empty
     * string, so a rule with a literal name pattern fails for a null name.
     */
    boolean matches2(CharSequence name, CharSequence id ) {
        
        if ( classPattern != MATCH_ALL ) {
            return false;
        }
        
        if ( name == null ) {
            name = "";
        }
        if ( id == null ) {
            id = "";
        }

        if ( ! this.namePattern.matcher( name ).matches() ) {
            return false;
        }

        if ( ! this.idPattern.matcher( id ).matches() ) {
            return false;
        }

        return true;
    }
    

    /**
     * In org.json a null value removes the key, so absent fields are left out and read back as
     * null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put( "name", this.name );
        obj.put( "id", this.id );
        obj.put( "class", this.className );
        obj.put( "configFlags", Long.valueOf( this.configFlags ) );
        return obj;
    }
}
