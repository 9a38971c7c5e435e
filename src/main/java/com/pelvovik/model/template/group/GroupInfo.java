/*
 * Describes one group: an integer id, a narrator flag kept as an int, and an ordered list of
 * GroupFragment objects. readJson parses the "fragments" array by handing each element to
 * GroupFragment.readJson, and toJson puts each fragment's toJson output into an array under the
 * same key, so the nesting stays the same both ways.
 */
package com.pelvovik.model.template.group;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupInfo {

    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_NARRATOR = "isNarrator";

    private static final String KEY_FRAGMENT = "fragments";

    public int groupId;
    public int isNarrator;

    public ArrayList<GroupFragment> fragmentList = new ArrayList<>();

    public GroupInfo() {

    }

    public GroupInfo(int groupId) {
        this.groupId = groupId;
    }


    public boolean readJson(JSONObject jsonObject) {
        if (null == jsonObject)
            return false;
        groupId = jsonObject.optInt(KEY_GROUP_ID);
        // Gives 0 when the key is missing; that value stays in place when the get call below
        // throws because the key is absent.
        isNarrator = jsonObject.optInt(KEY_NARRATOR);
        try {
            // toString yields "true" for both a JSON boolean true and the string "true"; a number
            // such as 1 yields "1", takes the last branch and is stored as 1 by optInt.
            String obj = jsonObject.get(KEY_NARRATOR).toString();
            //isNarrator 可能是 true/false，也可能是 0/1 的数值
            if ("true".equals(obj)) {
                isNarrator = 1;
            } else if ("false".equals(obj)) {
                isNarrator = 0;
            } else {
                isNarrator = jsonObject.optInt(KEY_NARRATOR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        fragmentList.clear();
        JSONArray fragments = jsonObject.optJSONArray(KEY_FRAGMENT);
        if (fragments != null) {
            // Elements that are not objects make GroupFragment.readJson return false and are
            // skipped, so the list keeps the array's order but may be shorter.
            for (int i = 0; i < fragments.length(); i++) {
                GroupFragment info = new GroupFragment();
                if (info.readJson(fragments.optJSONObject(i))) {
                    fragmentList.add(info);
                }
            }
        }
        return true;
    }

    public void addFragment(GroupFragment fragment) {
        this.fragmentList.add(fragment);
    }

    public void setIsNarrator(int isNarrator) {
        this.isNarrator = isNarrator;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_GROUP_ID, groupId);
            // The flag is always written as a number, so input that held true or false reads back
            // through the numeric branch.
            jsonObject.put(KEY_NARRATOR, isNarrator);
            if (fragmentList.size() > 0) {
                JSONArray fragments = new JSONArray();
                for (GroupFragment winner : fragmentList) {
                    fragments.put(winner.toJson());
                }
                jsonObject.put(KEY_FRAGMENT, fragments);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}
