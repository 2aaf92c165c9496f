// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's obfuscated department lookups (not served): without the SDK no department is stored.
package com.zoho.livechat.android.utils;

import com.zoho.livechat.android.models.Department;

import java.util.ArrayList;
import java.util.List;

public final class n_2 {
    private n_2() {
    }

    /** The stored department with this id; null, as none is stored. */
    public static Department b(String departmentId) {
        return null;
    }

    /** The id of the stored department with this name; null, as none is stored. */
    public static String c(String departmentName) {
        return null;
    }

    /** The departments a conversation can be routed to; empty, as none is stored. */
    public static List<Department> e(String filter, String conversationId, boolean includeUnavailable) {
        return new ArrayList<>();
    }
}
