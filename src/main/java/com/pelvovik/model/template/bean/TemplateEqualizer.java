/*
 * Converts one equalizer band between template JSON and EqualizerItem: frequency as an int and
 * gain as a float. It has no resource file, so moveFile reports success without doing anything.
 * getData ignores the template path and builds a new EqualizerItem on every call.
 */
package com.pelvovik.model.template.bean;

import com.pelvovik.model.equalizer.EqualizerItem;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模板中均衡器的一段：频率与增益
 */
public class TemplateEqualizer implements BaseInfo<EqualizerItem> {
    private static final String KEY_FREQUENCY = "frequency";
    private static final String KEY_GAIN = "gain";

    public int frequency;
    public float gain;

    @Override
    public boolean readJson(JSONObject json) {
        if (json == null) {
            return false;
        }
        // A missing frequency and a missing gain both become 0.
        frequency = json.optInt(KEY_FREQUENCY);
        gain = (float) json.optDouble(KEY_GAIN, 0);
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_FREQUENCY, frequency);
            // Gain is written as a double, matching the optDouble that readJson uses.
            json.put(KEY_GAIN, (double) gain);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public boolean setData(EqualizerItem item) {
        if (item == null) {
            return false;
        }
        frequency = item.getFrequency();
        gain = item.getGain();
        return true;
    }

    @Override
    public EqualizerItem getData(String modelPath) {
        // No caching here, unlike the file-backed layers; each call returns a new item.
        return new EqualizerItem(frequency, gain);
    }

    @Override
    public ResultInfo moveFile(String filepath, String dir, String file_name) {
        return new ResultInfo();
    }
}
