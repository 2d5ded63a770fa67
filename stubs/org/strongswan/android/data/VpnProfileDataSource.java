/*
 * Stand-in for the strongSwan engine's profile store (org.strongswan.android.data.
 * VpnProfileDataSource). Profiles are kept as JSON in SharedPreferences instead of SQLite.
 */
package org.strongswan.android.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class VpnProfileDataSource {

    private static final String PREFERENCES = "strongswan_profiles";
    private static final String KEY_NEXT_ID = "next_id";
    private static final String KEY_PROFILE = "profile_";

    private final Context context;
    @Nullable
    private SharedPreferences preferences;

    public VpnProfileDataSource(@NonNull Context context) {
        this.context = context;
    }

    @NonNull
    public VpnProfileDataSource open() {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        return this;
    }

    public void close() {
        preferences = null;
    }

    @Nullable
    public VpnProfile getVpnProfile(long id) {
        String json = store().getString(KEY_PROFILE + id, null);
        if (json == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            VpnProfile profile = new VpnProfile();
            profile.setId(id);
            profile.setName(o.optString("name", null));
            profile.setVpnType(o.has("type") ? VpnType.valueOf(o.getString("type")) : null);
            profile.setGateway(o.optString("gateway", null));
            profile.setUsername(o.optString("username", null));
            profile.setPassword(o.optString("password", null));
            profile.setCertificateAlias(o.optString("certificate", null));
            profile.setRemoteId(o.optString("remote_id", null));
            profile.setSplitTunneling(o.optInt("split_tunneling", 0));
            return profile;
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Stores the profile under the next free id (counting from 1) and returns it, or null.
     */
    @Nullable
    public VpnProfile insertProfile(@NonNull VpnProfile profile) {
        // The id comes from a counter kept beside the profiles and raised in the same commit that
        // writes the new row, so a write that fails uses up no id; the SQLite store of the
        // strongSwan data source instead takes the id from the inserted row.
        long id = store().getLong(KEY_NEXT_ID, 1L);
        profile.setId(id);
        if (write(profile, store().edit().putLong(KEY_NEXT_ID, id + 1))) {
            return profile;
        }
        profile.setId(-1);
        return null;
    }

    /**
     * Overwrites the stored row of the profile; false if there is none.
     */
    public boolean updateVpnProfile(@NonNull VpnProfile profile) {
        return store().contains(KEY_PROFILE + profile.getId()) && write(profile, store().edit());
    }

    private boolean write(@NonNull VpnProfile profile, @NonNull SharedPreferences.Editor editor) {
        try {
            JSONObject o = new JSONObject();
            o.put("name", profile.getName());
            o.put("type", profile.getVpnType() != null ? profile.getVpnType().name() : null);
            o.put("gateway", profile.getGateway());
            o.put("username", profile.getUsername());
            o.put("password", profile.getPassword());
            o.put("certificate", profile.getCertificateAlias());
            o.put("remote_id", profile.getRemoteId());
            o.put("split_tunneling", profile.getSplitTunneling());
            return editor.putString(KEY_PROFILE + profile.getId(), o.toString()).commit();
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    @NonNull
    private SharedPreferences store() {
        if (preferences == null) {
            throw new IllegalStateException("The data source is not open");
        }
        return preferences;
    }
}
