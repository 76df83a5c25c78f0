/*
 * Turns the tab-screen JSON text into a TabConfig. Expected keys are "title", "default_tab" and
 * "tabs", and each tab needs "name", "fragment" and "args", with each arg holding "type", "key"
 * and "value". Every key is read with a getter that throws when it is missing, so a tab without
 * arguments still needs "args": []. Any exception is printed and the partly filled TabConfig is
 * returned.
 */
package com.bridania.master.festtab;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TabConfigParser {
    
    public static TabConfig parse(String json) {
        TabConfig tabConfig = new TabConfig();
        try {
            List<TabSpec> tabs = new ArrayList<>();
            // With null input, the constructor throws and the catch below returns a TabConfig with
            // every field unset.
            JSONObject jsonObject = new JSONObject(json);
            tabConfig.title = jsonObject.getString("title");
            tabConfig.defaultTab = jsonObject.getInt("default_tab");
            JSONArray tabsJsonArray = jsonObject.getJSONArray("tabs");
            for (int i = 0; i < tabsJsonArray.length(); i++) {
                TabSpec tabSpec = new TabSpec();
                JSONObject tabJsonObject = tabsJsonArray.getJSONObject(i);
                String name = tabJsonObject.getString("name");
                String fragment = tabJsonObject.getString("fragment");
                JSONArray argsJsonArray = tabJsonObject.getJSONArray("args");
                List<TabArg> args = new ArrayList<>();
                for (int j = 0; j < argsJsonArray.length(); j++) {
                    TabArg tabArg = new TabArg();
                    JSONObject argsJsonObject = argsJsonArray.getJSONObject(j);
                    tabArg.type = argsJsonObject.getString("type");
                    tabArg.key = argsJsonObject.getString("key");
                    tabArg.value = argsJsonObject.getString("value");
                    args.add(tabArg);
                }
                tabSpec.name = name;
                tabSpec.className = fragment;
                tabSpec.args = args;
                tabs.add(tabSpec);
            }
            // tabs is assigned only after every tab parsed, so a single malformed tab leaves tabs
            // null while title and defaultTab stay set.
            tabConfig.tabs = tabs;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tabConfig;
    }
}
