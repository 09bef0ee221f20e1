/*
 * Holds one calibration point as three independent strings that are set and read one at a time.
 * Nothing converts or checks the values, so callers must keep them consistent with each other, and
 * toString prints "null" for any field never set.
 */
package com.demo.readnfc.nfcUtils;

/**
 * 校准点：转换后的温度、ADC 值、温度乘以 10
 */
public class CalibrationBean {
    private String transformation;
    private String adc;
    private String tran;

    public String getTransformation() {
        return transformation;
    }

    public void setTransformation(String transformation) {
        this.transformation = transformation;
    }

    public String getAdc() {
        return adc;
    }

    public void setAdc(String adc) {
        this.adc = adc;
    }

    public String getTran() {
        return tran;
    }

    public void setTran(String tran) {
        this.tran = tran;
    }

    @Override
    public String toString() {
        return "CalibrationBean{transformation=" + transformation + ", adc=" + adc + ", tran=" + tran + "}";
    }
}
