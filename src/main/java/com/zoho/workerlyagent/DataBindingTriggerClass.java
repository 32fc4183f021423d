package com.zoho.workerlyagent;

/**
 * Triggers data binding generation.
 */
public class DataBindingTriggerClass {
}
