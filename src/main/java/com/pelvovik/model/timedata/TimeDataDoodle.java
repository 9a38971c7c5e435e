package com.pelvovik.model.timedata;

public class TimeDataDoodle {
}
