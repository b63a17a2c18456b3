package ir.pelveno.newflaggame;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
