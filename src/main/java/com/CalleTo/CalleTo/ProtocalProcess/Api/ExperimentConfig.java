/*
 * Serializable holder for three strings, experiment, scene and strategy, read and written only
 * through plain accessors; each starts null until its setter is called.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api;

import java.io.Serializable;

public class ExperimentConfig implements Serializable {
    private String experiment;
    private String scene;
    private String strategy;

    public String getExperiment() {
        return this.experiment;
    }

    public String getScene() {
        return this.scene;
    }

    public String getStrategy() {
        return this.strategy;
    }

    public void setExperiment(String experiment) {
        this.experiment = experiment;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }
}
