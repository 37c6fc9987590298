// Stand-in for the billing SDK's saved flag record; the real SDK is not available here.
// toString() is the form BillingManager.readRoFlag splits: type-codes-count-remaining.
package cn.cmgame.billing.state;

public class SavedLogin {
    private String type;
    private String codes;
    private String count;
    private String remaining;

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setCodes(String codes) {
        this.codes = codes;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCount() {
        return count;
    }

    public void setRemaining(String remaining) {
        this.remaining = remaining;
    }

    @Override
    public String toString() {
        return type + "-" + codes + "-" + count + "-" + remaining;
    }
}
