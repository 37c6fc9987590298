/*
 * Inert actor: update always reports false, changeState never applies, and initState leaves an
 * empty pathPoints.
 */
package brivinix.android.game;

public final class Placeholder extends Actor {
    public boolean active = false;
    public int level = 1;

    @Override
    public final boolean handleState(short state) {
        return false;
    }

    @Override
    public final short findFrame(short state, short attr) {
        return -1;
    }

    @Override
    public final byte mapState(short seqId) {
        return -1;
    }

    @Override
    public final void initState() {
        this.pathPoints = new int[0];
    }
}
