/*
 * Runs an object the hero interacts with; handleState runs one state per call. State 0 tests each
 * side of its hit box for a hero touching it and facing in, and on the matching input asks
 * Hero.player to move to it or defend against it. State 1 offers an attack when the box one
 * hero-length beyond the hero is free of other actors. State 2 counts down on the animation's last
 * frame, and state 3 walks back to the position given to init. directionOffsets links direction
 * codes and rows through mapState and findFrame.
 */
package brivinix.android.game;

public final class Walker2 extends Actor {
	/**
	 * Position given to init; state 3 walks back to it.
	 */
	private short originX;
	private short originY;
	/**
	 * The w and h passed to init. On arrival, state 3 passes targetX to setKind; targetY is only
	 * stored.
	 */
	private short targetX;
	private short targetY;

	public boolean arrived;
	public short time;
	/**
	 * When state 3 reaches the origin, it clears this flag and releases parent.waiting.
	 */
	public boolean blocked;
	/**
	 * Added to this object's attrs[4]; the defend input needs the hero's attrs[4] below that sum.
	 */
	public short depth;

	/**
	 * Scratch rectangle holding the hero's hit box shifted past itself.
	 */
	private short[] pathRect = new short[4];
	private short lastDirection = -1;
	private short pendingDirection = -1;

	/**
	 * mapState returns the index of the row containing a direction code, and findFrame reads
	 * entries by row and column. Codes 0 and 3 each appear twice in their row.
	 */
	public static final short[][] directionOffsets = {
        { 0, 0, 1, 2 },
        { 3, 3, 4, 5 },
	};
	/**
	 * Static, so it is shared by every instance and holds valid data only right after
	 * translateRect fills it.
	 */
	private static short[] scratchRect = new short[4];
	/**
	 * Public and static; state 1 overwrites it with this object's box on each call.
	 */
	public static short[] sharedRect = new short[4];

	/**
	 * The arguments are accepted but not stored.
	 */
	public Walker2(short hp, short tileId, short deathTimer, short variant, short mode, short alt,
			short walkType) {
	}

	/**
     * Checks whether no other visible, boxed actor collides with the given
     * rectangle.
     *
     * @param travelRect rectangle to test
     *
     * @return <code>true</code> if the rectangle is free, <code>false</code>
     * otherwise
     */
    private boolean isPathClear(short[] travelRect) {
        boolean ret = false;
        for (int i = 0; i < Game.actorCount; i++) {
            Actor a = Game.getActor(Game.actorIds[i]);
            if (a != null && a != this) {
                if (a.hasFlag(64)
                        && a.hasAttrFlag(8)
                        && a.getHitBox() != null) {
                    // The first blocking actor ends the scan with false; having the flag, the
                    // attribute flag and a hit box is what makes an actor able to block.
                    if (a.collidesWith(travelRect)) {
                        return ret;
                    }
                }
            }
        }
        
        ret = true;
        return ret;
    }

	@Override
	public final void attach(Actor prev, int setState, int mapState, boolean addGrid) {
		// super.attach runs first; then the setState argument becomes the frame and the object
		// enters state 2.
		super.attach(prev, setState, mapState, addGrid);

		setFrame((short) setState);
		setState((short) 2);

	}

    @Override
	public final void init(short x, short y, short w, short h, boolean init, Actor prev) {
		super.init(x, y, w, h, init, prev);
		/* save position for reposition command */
		this.originX = x;
		this.originY = y;
		this.targetX = w;
		this.targetY = h;

		// Starts in state 3, which walks toward originX and originY; if the object is already
		// there, state 3 goes straight to state 0.
		setState((short) 3);
		changeState((short) 1, this.attrs[15]);
	}

	@Override
	public final boolean handleState(short state) {
	    boolean ret = true;

		switch (state) {
        case 0: {
            // Each side test shifts this object's hit box by 2 and checks the hero against it. The
            // hero must face in (facing 1 for the left shift, 0 right, 3 above, 2 below), and its
            // getY, or getX for the vertical shifts, must lie strictly inside the shifted box on
            // the other axis.
            short posX = this.attrs[8];
            short posY = this.attrs[9];
            short heroFacing = Hero.player.attrs[15];
            boolean mayAttack = false;
            for (int i = 0; i < 4; i++) {
                switch (i) {
                case 0:
                    GameUtil.translateRect(getHitBox(), Walker2.scratchRect, posX - 2, posY);
                    if (Hero.player.collidesWith(Walker2.scratchRect)) {
                        if (heroFacing == 1 
                        		&& Hero.player.getY() > Walker2.scratchRect[1]
                        		&& Hero.player.getY() < Walker2.scratchRect[3]) {
                            mayAttack = true;
                        }
                    }
                    break;
                case 1:
                    GameUtil.translateRect(getHitBox(), Walker2.scratchRect, posX + 2, posY);
                    if (Hero.player.collidesWith(Walker2.scratchRect)) {
                        if (heroFacing == 0 
                        		&& Hero.player.getY() > Walker2.scratchRect[1]
                          		&& Hero.player.getY() < Walker2.scratchRect[3]) {
                            mayAttack = true;
                        }
                    }
                    break;
                case 2:
                    GameUtil.translateRect(getHitBox(), Walker2.scratchRect, posX, posY - 2);
                    if (Hero.player.collidesWith(Walker2.scratchRect)) {
                        if (heroFacing == 3 
                        		&& Hero.player.getX() > Walker2.scratchRect[0]
                          		&& Hero.player.getX() < Walker2.scratchRect[2]) {
                            mayAttack = true;
                        }
                    }
                    break;
                case 3:
                    GameUtil.translateRect(getHitBox(), Walker2.scratchRect, posX, posY + 2);
                    if (Hero.player.collidesWith(Walker2.scratchRect)) {
                        if (heroFacing == 2 
                        		&& Hero.player.getX() > Walker2.scratchRect[0]
                          		&& Hero.player.getX() < Walker2.scratchRect[2]) {
                            mayAttack = true;
                        }
                    }
                    break;
                }
            }
            
            if (mayAttack) {
                // A move request is tried first; the defend input is checked only when it did not
                // happen.
                if (input.isJustPressed(16512) && Hero.player.setMoveTarget(this)) {
                    input.reset();
                    setState((short) 1);
                } else if (Hero.player.attrs[4] < this.depth + attrs[4]) {
                    int defDir = -1;
                    switch (heroFacing) {
                    case 0:
                        defDir = 4;
                        break;
                    case 1:
                        defDir = 8;
                        break;
                    case 2:
                        defDir = 1;
                        break;
                    case 3:
                        defDir = 2;
                        break;
                    }
                    if (defDir >= 0 && input.isJustPressed(defDir) && Hero.player.setDefendTarget(this)) {
                        input.reset();
                        setState((short) 1);
                    }
                }
            }
            break;
        }
        case 1: {
            short posX = this.attrs[8];
            short posY = this.attrs[9];
            Actor hero = Hero.player;
            short heroX = hero.attrs[8];
            short heroY = hero.attrs[9];
            short heroFacing = hero.attrs[15];
            // -1 means no attack is offered; at most one case can set it, because each case needs
            // a different heroFacing.
            int mask = -1;
            GameUtil.translateRect(getHitBox(), sharedRect, posX, posY);
            // the hero's box, moved one box length away, must be free
            for (int i = 0; i < 4; i++) {
                switch (i) {
                case 0:
                    // The point 2 beyond the hero must lie outside this object's box before the
                    // path is checked.
                    if (!GameUtil.isInRect(heroX - 2, 
                                heroY, sharedRect[0], sharedRect[1], 
                                sharedRect[2], sharedRect[3])) {
                        if (heroFacing == 0) {
                            GameUtil.translateRect(hero.getHitBox(), pathRect, heroX, heroY);
                            // Worked example: a hero box from x 10 to 26 gives dist 18, so the
                            // tested box covers -8 to 8, one box width plus 2 beyond the hero.
                            short dist = (short) (pathRect[2] - pathRect[0] + 2);
                            pathRect[0] -= dist;
                            pathRect[2] -= dist;
                            if (isPathClear(pathRect)) {
                                mask = 4;
                            }
                        }
                    }
                    break;
                case 1:
                    if (!GameUtil.isInRect(heroX + 2, 
                                heroY, sharedRect[0], sharedRect[1], 
                                sharedRect[2], sharedRect[3])) {
                        if (heroFacing == 1) {
                            GameUtil.translateRect(hero.getHitBox(), pathRect, heroX, heroY);
                            short dist = (short) (pathRect[2] - pathRect[0] + 2);
                            pathRect[0] += dist;
                            pathRect[2] += dist;
                            if (isPathClear(pathRect)) {
                                mask = 8;
                            }
                        }
                    }
                    break;
                case 2:
                    if (!GameUtil.isInRect(heroX, 
                                heroY - 2, sharedRect[0], sharedRect[1], 
                                sharedRect[2], sharedRect[3])) {
                        if (heroFacing == 2) {
                            GameUtil.translateRect(hero.getHitBox(), pathRect, heroX, heroY);
                            short dist = (short) (pathRect[3] - pathRect[1] + 2);
                            pathRect[1] -= dist;
                            pathRect[3] -= dist;
                            if (isPathClear(pathRect)) {
                                mask = 1;
                            }
                        }
                    }
                    break;
                case 3:
                    if (!GameUtil.isInRect(heroX, 
                                heroY + 2, sharedRect[0], sharedRect[1], 
                                sharedRect[2], sharedRect[3])) {
                        if (heroFacing == 3) {
                            GameUtil.translateRect(hero.getHitBox(), pathRect, heroX, heroY);
                            short dist = (short) (pathRect[3] - pathRect[1] + 2);
                            pathRect[1] += dist;
                            pathRect[3] += dist;
                            if (isPathClear(pathRect)) {
                                mask = 2;
                            }
                        }
                    }
                    break;
                }
            }
            
            // Only the key for the hero's facing triggers setAttackTarget, and input is reset only
            // if that call succeeds.
            if (mask >= 0 && input.isJustPressed(mask)) {
                if (Hero.player.setAttackTarget(this)) {
                    input.reset();
                }
            }
            
            break;
        }
		case 2:
			// Counts only while the animation sits on its last frame, so countdown 3 needs three
			// such calls. A countdown of 0 never releases the parent.
			if (Game.tileMaps[this.attrs[6]].isLastFrame(this.attrs[7], this.moveState)) {
				if (this.countdown > 0 && --this.countdown <= 0) {
					this.parent.waiting = false;
		            if (this.repeat) {
						changeState((short) 0, this.attrs[15]);
						setState((short) 0);
		            }
				}
			}
			break;
		case 3: {
			short posX = this.attrs[8];
			short posY = this.attrs[9];
			short goDir = -1;
            short delta = 0;
			// x is corrected before y: each branch picks one axis, and delta is the remaining
			// distance on that axis.
			if (posX > this.originX) {
				goDir = 0;
				delta = (short) Math.abs(this.originX - posX);
			}
			else if (posX < this.originX) {
				goDir = 1;
                delta = (short) Math.abs(this.originX - posX);
			}
			else if (posY > this.originY) {
				goDir = 2;
                delta = (short) Math.abs(this.originY - posY);
			}
			else if (posY < this.originY) {
				goDir = 3;
                delta = (short) Math.abs(this.originY - posY);
			} else if (posX == this.originX && posY == this.originY) {
				// On arrival, this releases a blocked parent, applies the stored targetX through
				// setKind and enters state 0.
				if (this.blocked) {
					this.blocked = false;
					this.parent.waiting = false;
				}
				setKind(this.targetX);
				changeState((short) 0, this.attrs[15]);
				setState((short) 0);
				break;
			}

			if (goDir != this.attrs[15]) {
				setKind(goDir);
				changeState(this.state, this.attrs[15]);
			}

			final short moveDelta = 6;
			// The step is capped at 6: posX 20 with originX 5 picks direction 0 and moves 6,
			// leaving 9 for later calls.
			delta = (moveDelta < delta ? moveDelta : delta); 
			
			move(this.attrs[15], delta);
			break;
		}
		case 4:
			break;
		default:
		    ret = false;
		}

		return ret;
	}

	@Override
	public final byte mapState(short dir) {
		byte ret = -1;
		// Returns the row holding dir, so 4 gives 1 and 0 gives 0; dir -1 or a code absent from
		// the table gives -1. Setting i to the row count ends the outer loop after the inner
		// break.
		if (dir != -1) {
			for (int i = 0; i < Walker2.directionOffsets.length; i++) {
				for (int j = 0; j < Walker2.directionOffsets[i].length; j++) {
					if (dir == Walker2.directionOffsets[i][j]) {
						ret = (byte)i;
						i = Walker2.directionOffsets.length;
						break;
					}
				}
			}			
		}
		
		return ret;
	}

	@Override
	public final void onSpawn() {
        // pendingDirection becomes 1 only when a held key sets lastDirection; otherwise it stays 0
        // and the current facing is kept.
        this.pendingDirection = 0;
        this.lastDirection = this.attrs[15];
        switch (this.attrs[3]) {
        case 0:
        case 1:
            // Keys are checked in the order 1, 2, 4, 8 and give directions 2, 3, 0, 1; unlike
            // Hero.onSpawn, input is not reset here.
            if (input.isHeld(1)) {
                this.lastDirection = 2;
                this.pendingDirection = 1;
            } else if (input.isHeld(2)) {
                this.lastDirection = 3;
                this.pendingDirection = 1;
            } else if (input.isHeld(4)) {
                this.lastDirection = 0;
                this.pendingDirection = 1;
            } else if (input.isHeld(8)) {
                this.lastDirection = 1;
                this.pendingDirection = 1;
            }
            break;
        }
	}

	@Override
	public final short findFrame(short row, short col) {
		// row must be 0 or 1 and col must be 0 to 3.
		return Walker2.directionOffsets[row][col];
	}

    @Override
    public final void initState() {
    }
}
