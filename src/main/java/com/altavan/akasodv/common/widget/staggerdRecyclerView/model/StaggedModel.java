package com.altavan.akasodv.common.widget.staggerdRecyclerView.model;

/**
 * An item that a StaggedAdapter shows in a StaggerdRecyclerView.
 */
public interface StaggedModel {
}
