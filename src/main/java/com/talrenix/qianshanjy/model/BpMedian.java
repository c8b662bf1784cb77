/*
 * Pairs a pressure value with an Electric level chosen from a fixed set of five constants.
 */
package com.talrenix.qianshanjy.model;

public class BpMedian {

    public int pressure;

    public Electric electric;

    public Electric getElectric() {
        return electric;
    }

    public int getPressure() {
        return pressure;
    }

    public void setElectric(Electric electric) {
        this.electric = electric;
    }

    public void setPressure(int pressure) {
        this.pressure = pressure;
    }

    /**
     * Calls getElectric().getLevel() directly, so printing an instance whose electric was never
     * set throws NullPointerException.
     */
    @Override
    public String toString() {
        return "pressure: " + getPressure() + "\nelectric: " + getElectric().getLevel();
    }

    /**
     * Each constant stores its number as level; for example, E38 has level 38.
     */
    public static enum Electric {
        E0(0), E36(36), E38(38), E40(40), E42(42);
        public int level;

        private Electric(int level) {
            this.level = level;
        }

        public int getLevel() {
            return level;
        }
    }

}
