package com.qq.gdt.action;

import org.json.JSONObject;

/** Stand-in for the GDT user-action tracker (GDTAction; SDK not served by the registry here): no-op. */
public class GDTAction {
    public static void logAction(String actionType, JSONObject params) {
    }
}
