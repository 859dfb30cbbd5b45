package app.ads;

/** The ad configuration AdManager hands out (none is kept yet: getAdConfig returns null). */
public class AdConfig {
}
