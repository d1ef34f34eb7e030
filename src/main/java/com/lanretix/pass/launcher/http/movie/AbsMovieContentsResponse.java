/*
 * A JSON array of contents parsed straight into a list, with a linear lookup by id.
 */
package com.lanretix.pass.launcher.http.movie;

import android.text.TextUtils;

import java.util.ArrayList;

public abstract class AbsMovieContentsResponse<C extends MovieContent> extends ArrayList<C> {

    public final C findById(String id) {
        for (C content : this) {
            // TextUtils.equals returns true when both values are null, so a null id finds the
            // first content whose id is also null.
            if (TextUtils.equals(id, content.getId())) {
                return content;
            }
        }
        return null;
    }

}
