/*
 * Counts animation loops on behalf of a parent actor. attach stores the count and parent, enters
 * state 1 and switches to frame delay. In state 1, each update that finds the frame at its last
 * step lowers countdown, and at zero parent.waiting is cleared. With repeat set, state returns to
 * 0, where nothing more happens. handleState always returns false.
 */
package brivinix.android.game;

public final class TimedTrigger extends Actor {
    @Override
    public final boolean handleState(short state) {
        switch (state) {
            case 1:
                if (Game.tileMaps[attrs[6]].isLastFrame(attrs[7], moveState)) {
                    if (countdown > 0) {
                        countdown--;
                        if (countdown <= 0) {
                            parent.waiting = false;
                            if (repeat) {
                                setState((short) 0);
                            }
                        }
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public final short findFrame(short state, short delta) {
        return state;
    }

    @Override
    public final byte mapState(short seqId) {
        return (byte) seqId;
    }

    @Override
    public final void initState() {
    }

    @Override
    public final void attach(Actor other, int delay, int count, boolean repeat) {
        super.attach(other, delay, count, repeat);
        setState((short) 1);
        // findFrame returns its argument, so the frame becomes delay; a negative delay changes
        // nothing.
        changeState((short) delay, attrs[15]);
    }
}
