/*
 * Serializable holder of six independent boolean flags, top10 through top60, each with a plain
 * getter and setter and listed together by toString.
 */
package ads;

import java.io.Serializable;

public class IaaValueLtv implements Serializable {

    /**
     * Every flag starts true, so a fresh instance reports all six on until a setter turns one off.
     */
    public boolean top10 = true;
    public boolean top20 = true;
    public boolean top30 = true;
    public boolean top40 = true;
    public boolean top50 = true;
    public boolean top60 = true;

    public IaaValueLtv() {
        super();
    }

    public void setTop10(boolean value) {
        this.top10 = value;
    }

    public boolean getTop10() {
        return this.top10;
    }

    public void setTop20(boolean value) {
        this.top20 = value;
    }

    public boolean getTop20() {
        return this.top20;
    }

    public void setTop30(boolean value) {
        this.top30 = value;
    }

    public boolean getTop30() {
        return this.top30;
    }

    public void setTop40(boolean value) {
        this.top40 = value;
    }

    public boolean getTop40() {
        return this.top40;
    }

    public void setTop50(boolean value) {
        this.top50 = value;
    }

    public boolean getTop50() {
        return this.top50;
    }

    public void setTop60(boolean value) {
        this.top60 = value;
    }

    public boolean getTop60() {
        return this.top60;
    }

    /**
     * A fresh instance prints as IaaValueLtv{top10=true, top20=true, top30=true, top40=true,
     * top50=true, top60=true}.
     */
    @Override
    public String toString() {
        return "IaaValueLtv{" +
                "top10=" + top10 +
                ", top20=" + top20 +
                ", top30=" + top30 +
                ", top40=" + top40 +
                ", top50=" + top50 +
                ", top60=" + top60 +
                '}';
    }
}
