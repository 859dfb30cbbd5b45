package consent;

/** Holds the consent status the ad SDK reported at initialisation. */
public class ConsentHolder {
    private ConsentStatus status = ConsentStatus.UNKNOWN;

    public void setStatus(ConsentStatus status) {
        this.status = status;
    }

    public ConsentStatus getStatus() {
        return status;
    }
}
