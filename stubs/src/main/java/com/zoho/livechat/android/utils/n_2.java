// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's obfuscated department lookups (not served): the departments are those the chat server named at start-up (app.task.SdkDeviceTask keeps them in the chat's preferences).
package com.zoho.livechat.android.utils;

import com.zoho.livechat.android.models.Department;

import java.util.ArrayList;
import java.util.List;

public final class n_2 {
    private n_2() {
    }

    /** The stored department with this id; null when none has it. */
    public static Department b(String departmentId) {
        for (Department department : stored()) {
            if (department.getId() != null && department.getId().equals(departmentId)) {
                return department;
            }
        }
        return null;
    }

    /** The id of the stored department with this name; null when none has it. */
    public static String c(String departmentName) {
        for (Department department : stored()) {
            if (department.getName() != null && department.getName().equalsIgnoreCase(departmentName)) {
                return department.getId();
            }
        }
        return null;
    }

    /** The departments a conversation can be routed to: the stored ones, only the available ones unless [includeUnavailable]. */
    public static List<Department> e(String filter, String conversationId, boolean includeUnavailable) {
        List<Department> departments = new ArrayList<>();
        for (Department department : stored()) {
            if (includeUnavailable || department.isAvailable()) {
                departments.add(department);
            }
        }
        return departments;
    }

    /** The departments in the chat's preferences (a JSON list of id, name, available); none before start-up. */
    private static List<Department> stored() {
        List<Department> departments = new ArrayList<>();
        android.content.SharedPreferences preferences = app.chat.ChatFlags.getPreferences();
        String json = preferences != null ? preferences.getString("departments", null) : null;
        if (json == null) {
            return departments;
        }
        try {
            org.json.JSONArray list = new org.json.JSONArray(json);
            for (int i = 0; i < list.length(); i++) {
                org.json.JSONObject item = list.getJSONObject(i);
                departments.add(new Department(item.optString("id"), item.optString("name"), item.optBoolean("available")));
            }
        } catch (org.json.JSONException e) {
            LiveChatUtil.log(e);
        }
        return departments;
    }
}
