package brivinix.android.game;

/**
 * Pickup actor. Actor.move sets arrived on contact, and from then on it is neither drawn nor
 * collected again.
 */
public class Walker2 extends Actor {

    public short time;

    public boolean blocked;
    public boolean arrived=false;
    /**
     * Every argument is ignored.
     */
    public Walker2(short hp, short tileId, short deathTimer, short variant, short mode, short alt,
                          short walkType) {
	}

	@Override
	public boolean handleState(short state) {
		return false;
	}

	@Override
	public void initState() {
	}

	@Override
	public byte mapState(short animIndex) {
		return 0;
	}

	@Override
	public short findFrame(short state, short transition) {
		return 0;
	}
}
