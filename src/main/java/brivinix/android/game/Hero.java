/*
 * Runs the player-controlled walker. onSpawn turns input into a facing and an action code.
 * handleState then applies speed and a fixed move in direction 3, runs frame events and steps a
 * state machine in which states 2 and 4 animate until idle and then pass to 3 and 5, which only
 * call applyGravity. Walker2 reads the static player field and calls setMoveTarget,
 * setAttackTarget and setDefendTarget, each of which succeeds only while attrs[3] is 0.
 * recomputeStats rebuilds the derived stats from ItemManager base values, catalog tile values and
 * HUD totals, and save and load handle slots, weapon, armor, facing and HUD in one fixed order.
 */
package brivinix.android.game;

import gef.game.view.Graphics;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Hero extends Walker {
	/**
	 * Walker2 reads this as the hero it tests against and calls the target setters on it; nothing
	 * in this class assigns it.
	 */
	public static Hero player;

	private static boolean debugEnabled = false;
	/**
	 * Decides in save whether the HUD block is written; when false, save writes only a single
	 * false flag for the HUD.
	 */
	public static boolean hasExtra = false;
	/**
	 * Action code set by onSpawn: 1 for a double tap or a held direction key, 2 for any press
	 * while attrs[3] is 1, 3 for key 1. handleState acts only on 2 and 3.
	 */
	private byte actionType;
	/**
	 * Facing requested by input in onSpawn; handleState states 0 and 1 turn the hero to it when it
	 * differs from attrs[15].
	 */
	private byte lastDirection;
	private Walker2 moveTarget;
	private byte moveTargetDir;
	private Walker2 attackTarget;
	/**
	 * 1 when attackTarget came through setAttackTarget, 0 when it came through setDefendTarget;
	 * both setters write the same attackTarget field.
	 */
	private byte attackMode;
    protected TypeInfo weapon;
    protected TypeInfo armor;
    public int facing2;
    protected int cooldown;
    protected boolean inCombat;
    protected boolean stunned;
    protected boolean silenced;
    protected boolean guarding;
    public int level = 0;
    /**
     * Allocated with 16 entries in initState; recomputeStats derives entries 1 to 8, 13 and 14
     * from entries 0 and 9.
     */
    public int[] stats;
    private short[][] gearBonuses = new short[3][2];
    /**
     * Four entries by default; load replaces the array with one of the saved length, so its size
     * is not fixed.
     */
    protected TypeInfo[] slots;

	public Hero() {
	    slots = new TypeInfo[4];
	}

    /**
     * Applies gravity three times in one call.
     */
    private void applyFallGravity() {
        // States 3 and 5 use this triple call in place of the single applyGravity call that states
        // 2 and 4 make.
        applyGravity();
        applyGravity();
        applyGravity();
    }

    @Override
    protected final void onFrameEvent(byte kind, byte ref) {
        // kind 0 changes this hero (effect, sprite pool, combat flags). kind 1 starts screen
        // effects or timers. Any other kind or ref does nothing.
        switch (kind) {
        case 0:
            switch (ref) {
            case 5:
                // Effect attached to this hero; draw paints it over the sprite until its draw call
                // reports done.
                this.effect = new SpritePool(Game.poolId, frameEvent((byte) 2), 1);
                break;
            case 7:
                // Unlike case 5, this pool is stored on Game rather than on the hero and is placed
                // at the screen centre.
                Game.spritePool = SpritePool.allocate(Game.poolId, frameEvent((byte) 2), (short)ScreenConfig.centerX, (short)ScreenConfig.centerY);
                break;                                
            case 8:
                // Entering combat clears the cooldown and the stun, silence and guard flags
                // together.
                this.inCombat = true;
                this.cooldown = 0;
                this.stunned = false;
                this.silenced = false;
                this.guarding = false;
                break;
            case 9:
                this.inCombat = false;
                // A stunned hero keeps its moveState when combat ends; otherwise both entries are
                // zeroed.
                if (!this.stunned) {
                    this.moveState[0] = 0;
                    this.moveState[1] = 0;
                }                    
                break;
            case 10:
                this.guarding = true;
                break;
            }
            break;
        case 1:
            switch (ref) {
            case 1:
                // Cases 1 to 4 differ only in the first two startEffect arguments and the colour,
                // which is black for 1 and 2 and white for 3 and 4.
                Game.startEffect(8, 1, 0x00000000);
                break;
            case 2:
                Game.startEffect(16, 1, 0x00000000);
                break;
            case 3:
                Game.startEffect(8, 100, 0x00FFFFFF);
                break;
            case 4:
                Game.startEffect(16, 100, 0x00FFFFFF);
                break;
            case 7:
                Game.startTimer(4, 10000);
                break;
            case 8:
                Game.startTimer(0, 0);
                break;
            }
            break;
        }
    }

    @Override
    public final void draw(Graphics g, int offsetX, int offsetY) {
        // The effect is drawn over the sprite. It is dropped once its draw call returns true.
        super.draw(g, offsetX, offsetY);

        if (this.effect != null) {
            // The last argument is true only when the facing attrs[15] is 0.
            if (this.effect.draw(g, offsetX, offsetY, this.attrs[4], this.attrs[15] == 0)) {
                /* reset */
                this.effect = null;
            }
        }
    }

    /**
     * Effects are read as code/value pairs, and each code 2 or 3 consumes its value by advancing i
     * an extra step. A positive value is added as is. Zero or negative is taken as a percent of
     * stats[1] (code 2) or stats[3] (code 3): value -20 with stats[1] 150 adds 30. Any other code
     * advances i by one, so the next short is read as a code. Each code 2 or 3 needs a value after
     * it in the array.
     */
    public final void applyItemBonuses(Skill node) {
        short[] allItemBonuses = node.getEffects();
        for (int i = 0; i < allItemBonuses.length; i++) {
            switch (allItemBonuses[i]) {
            case 2: {
                if (allItemBonuses[i + 1] > 0) {
                	addSpeed(allItemBonuses[i + 1]);
                } else {
                	addSpeed(Math.abs(this.stats[1] * allItemBonuses[i + 1] / 100));
                }
                ++i;
            }
                break;
            case 3: {
                if (allItemBonuses[i + 1] > 0) {
                	addEnergy(allItemBonuses[i + 1]);
                } else {
                	addEnergy(Math.abs(this.stats[3] * allItemBonuses[i + 1] / 100));
                }
                ++i;
            }
                break;
            }
        }
    }

    public final void equipItem(TypeInfo item) {
        if (item != null) {
            // Tile value 6 is used as the slot index. A negative value leaves slots unchanged, and
            // a non-negative one must be below slots.length.
            short slot = item.getTileValue(6);
            if (slot >= 0) {
                this.slots[slot] = item;
            }
        }
    }

    @Override
    public final void load(DataInputStream in) throws IOException {
        // Every read below must match the order and types that save writes, because the stream has
        // no field tags.
        super.load(in);
        /* read equipped items */
        if (in.readBoolean()) {
            // Reached only when the leading flag is true; when it is false, the current slots
            // array is kept.
            short size = in.readShort();
            this.slots = new TypeInfo[size];
            for (int i = 0; i < size; i++) {
                short index = in.readShort();
                if (index >= 0) {
                    TypeInfo item = new TypeInfo(index);
                    this.slots[i] = item;                    
                } else {
                    this.slots[i] = null;
                }
            }
        }
        
        /* read weapon */
        {
            short index = in.readShort();
            // -1 is the marker save writes for no weapon; armor below uses the same marker.
            if (index == -1) {
                this.weapon = null;
            } else {
                this.weapon = new TypeInfo(index);
            }
        }

        /* read armor */
        {
            short index = in.readShort();
            if (index == -1) {
                this.armor = null;
            } else {
                this.armor = new TypeInfo(index);
            }
        }

        /* read facing */
        this.facing2 = in.readByte();
        
        /* read hud */
        if (in.readBoolean()) {
            // The outer flag mirrors hasExtra in save and the inner one records whether a HUD
            // existed. When either flag is false, ItemManager.hud is left as it was.
            boolean hasHUD = in.readBoolean();
            if (hasHUD) {
                ItemManager.hud = SkillNode.create(this);
                ItemManager.hud.read(in);
            }
        }
    }

    @Override
    public final void save(DataOutputStream out) throws IOException {
        // Each write below must stay in step with the matching read in load. facing2 goes out as
        // one byte, so only its low 8 bits survive.
        super.save(out);
        /* save equipped items */
        if (this.slots != null) {
            out.writeBoolean(true);

            out.writeShort(this.slots.length);
            for (int i = 0; i < this.slots.length; i++) {
                if (this.slots[i] != null) {
                    // Items are saved by index only, and load rebuilds them with new
                    // TypeInfo(index).
                    out.writeShort(this.slots[i].getIndex());
                } else {
                    out.writeShort(-1);
                }
            }
        } else {
            out.writeBoolean(false);
        }

        /* write weapon */
        if (this.weapon == null) {
            out.writeShort(-1);
        } else {
            out.writeShort(this.weapon.getIndex());
        }
        
        /* write armor */
        if (this.armor == null) {
            out.writeShort(-1);
        } else {
            out.writeShort(this.armor.getIndex());
        }

        /* write facing */
        out.writeByte(this.facing2);
        
        /* write hud */
        if (hasExtra) {
            out.writeBoolean(true);
            if (ItemManager.hud != null) {
                out.writeBoolean(true);
                ItemManager.hud.write(out);
            } else {
                out.writeBoolean(false);
            }
        } else {
            out.writeBoolean(false);
        }        
    }

	/**
	 * Succeeds only while attrs[3] is 0: it remembers the target and the current facing and
	 * switches to state 1. In any other state it changes nothing and returns false.
	 */
	public final boolean setMoveTarget(Walker2 object) {
		boolean ret = true;
		if (this.attrs[3] == 0) {
			this.moveTarget = object;
			moveTargetDir = (byte)(this.attrs[15]);
			super.setState((short) 1);
		} else {
			ret = false;
		}
		return ret;
	}

    @Override
    public final boolean handleState(short state) {
        boolean isHandled = true;
        // Movement is applied before the state switch on every call. speedX moves along the
        // facing (attrs[15]) or against it, except in attrs[3] states 0 and 8.
        if (this.speedX > 0 
                && this.attrs[3] != 8
                && this.attrs[3] != 0) {
            move(this.attrs[15], this.speedX);
        } else if (this.speedX < 0 
                && this.attrs[3] != 8
                && this.attrs[3] != 0) {
            move(opposite(this.attrs[15]), -this.speedX);
        }
        
        // A positive speedY moves in direction 2 and a negative one in direction 3, by its
        // absolute size.
        if (this.speedY > 0) {
            move((short) 2, this.speedY);
        } else if (this.speedY < 0) {
            move((short) 3, -this.speedY);
        }
        
        // Unless attrs[3] is 8 or 6, every call also moves 5 in direction 3, after the speedY
        // move.
        if (this.attrs[3] != 8
                && this.attrs[3] != 6) {
            move((short) 3, 5);
        }
        // The frame events run after all moves, before the state checks below.
        runFrameEvents();

		switch (state) {
		case 0:
		    // States 0 and 1 first turn to lastDirection, then start action 2 or 4 according to
		    // actionType. State 1 also records the new state through super.setState, while state 0
		    // only calls changeState.
		    if (this.lastDirection != this.attrs[15]) {
		        setKind(this.lastDirection);
		        changeState(this.state, this.lastDirection);
		    }
			switch (actionType) {
			case 2:
				changeState((short)2, this.attrs[15]);
				break;
			case 3:
				changeState((short)4, this.attrs[15]);
				break;
			}
			break;
		case 1:
		    if (this.lastDirection != this.attrs[15]) {
                setKind(this.lastDirection);
                changeState(this.state, this.lastDirection);
            }
			switch (actionType) {
			case 2:
				super.setState((short) 2);
				changeState((short)2, this.attrs[15]);
				break;
			case 3:
				super.setState((short) 4);
				changeState((short)4, this.attrs[15]);
				break;
			}
			break;
		case 2:
		    // Steps the animation only while speedY is at most 3 or the hero is hidden, and passes
		    // to state 3 once isIdle is true; state 4 works the same way into state 5.
		    applyGravity();
		    if (this.speedY <= 3 || this.hidden) {
		        applyAnimation();
	        }		    
			if (isIdle()) {
				super.setState((short) 3);
				changeState((short)3, this.attrs[15]);
			}
			break;
		case 3:
		    applyFallGravity();
			break;
		case 4:
		    applyGravity();
		    if (this.speedY <= 3 || this.hidden) {
		        applyAnimation();
	        }
			if (isIdle()) {
				super.setState((short) 5);
				changeState((short)5, this.attrs[15]);
			}
			break;
		case 5:
		    applyFallGravity();
		    break;
		case 6:
			// Once idle, state 6 records state 8 but calls changeState with 7 and direction 0.
			if (this.isIdle()) {
				super.setState((short) 8);
				this.changeState((short) 7, (short) 0);
			}
			break;
        case 8:
            // The flags and the sound are applied on every call made while idle in state 8, not
            // just once.
            if (isIdle()) {
                this.addFlag(256);
                this.clearFlag(128);
                this.clearFlag(16);
                this.clearFlag(8);
                Game.playSound((byte) 6);
            }
            break;
		default:
		    // Any unlisted state, including 7, returns false.
		    isHandled = false;
		    break;
		}
        return isHandled;
    }

    @Override
    public final byte mapState(short state) {
        // Narrowing cast: a state above 127 wraps to a negative byte.
        return (byte) state;
    }

	@Override
	public final void onSpawn() {
        // Both fields are reset on every call, so an action code lasts only until the next
        // onSpawn.
        this.actionType = 0;
        this.lastDirection = (byte) this.attrs[15];
        switch (this.attrs[3]) {
        case 0: {
            // Tests run in this order and the first match wins, and each branch resets input so
            // one input is consumed per call. Because double taps are checked before single
            // presses, a double tap on 4 gives direction 0 with action 1 rather than direction 0
            // alone.
            if (input.isDoubleTapped(4)) {
                input.reset();
                this.lastDirection = 0;
                this.actionType = 1;
            } else if (input.isDoubleTapped(8)) {
                input.reset();
                this.lastDirection = 1;
                this.actionType = 1;
            } else if (input.isJustPressed(4)) {
                input.reset();
                this.lastDirection = 0;
            } else if (input.isJustPressed(8)) {
                input.reset();
                this.lastDirection = 1;
            } else if (input.isHeld(4)) {
                input.reset();
                this.lastDirection = 0;
                this.actionType = 1;
            } else if (input.isHeld(8)) {
                input.reset();
                this.lastDirection = 1;
                this.actionType = 1;
            } else if (input.isJustPressed(1)) {
                input.reset();
                this.actionType = 3;
            }

            break;
        }
        case 1:
            // While attrs[3] is 1, any fresh press sets action 2, which handleState state 1 turns
            // into state 2.
            if (input.anyJustPressed()) {
                input.reset();
                this.actionType = 2;
            }
            break;
        }
    }

    @Override
    protected final void onHit(byte from, byte to) {
        // Only a transition from 2 or 3 into 3 while attrs[3] is 3 or 5 returns the hero to state
        // 1.
        switch (from) {
        case 2:
        case 3:
            if (to == 3 && (this.attrs[3] == 3 || this.attrs[3] == 5)) {
                super.setState((short) 1);
                changeState((short) 1, this.attrs[15]);
            }
            break;
        default:
            System.out.println("");
            break;
        }
    }

    /**
     * Same gate as setMoveTarget; attackMode 1 distinguishes this request from setDefendTarget.
     */
    public final boolean setAttackTarget(Walker2 target) {
        boolean ret = true;
        if (this.attrs[3] == 0) {
            this.attackTarget = target;
            this.attackMode = 1;
            super.setState((short) 1);            
        } else {
            ret = false;
        }
        
        return ret;
    }

    public final void recomputeStats() {
        // positive entries add to the base value, negative ones are summed
        // as a percentage of the total
        int speed = ItemManager.statAt(this.stats[0], this.stats[9], 2);
        TileSource[] slots = ItemManager.getCatalog();
        int posBonus = 0;
        int negBonus = 0;
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) {                    
                if (slots[i].getTileValue(2) > 0) {
                    posBonus += slots[i].getTileValue(2);
                } else {
                    negBonus += slots[i].getTileValue(2);
                }
            }
        }
        
        if (ItemManager.hud != null) {
            // HUD totals 0 to 5 feed the positive sums and 7 to 12 the negative ones, pairing
            // column c with c + 7.
            posBonus += ItemManager.hud.totals[2];
            negBonus += ItemManager.hud.totals[9];
        }
        
        speed += posBonus;
        // Worked example: base 100 with catalog values +10 and -20 gives speed 110 and negBonus
        // -20, so stats[1] = |(-20*110)/100| + 110 = 132. Because of the absolute value, a
        // negative sum still raises the result.
        this.stats[1] = Math.abs(negBonus * speed / 100) + speed;
        // Clamps the current value stats[2] to the new maximum stats[1]; stats[4] is clamped
        // against stats[3] the same way below.
        this.stats[2] = (this.stats[2] > this.stats[1] ? this.stats[1] : this.stats[2]);
        int energy = ItemManager.statAt(this.stats[0], this.stats[9], 3);
        posBonus = negBonus = 0;
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                if (slots[i].getTileValue(3) > 0) {
                    posBonus += slots[i].getTileValue(3);
                } else {
                    negBonus += slots[i].getTileValue(3);
                }
            }
        }
        
        if (ItemManager.hud != null) {
            posBonus += ItemManager.hud.totals[3];
            negBonus += ItemManager.hud.totals[10];
        }

        energy += posBonus;
        this.stats[3] = Math.abs(negBonus * energy / 100) + energy;
        this.stats[4] = (this.stats[4] > this.stats[3] ? this.stats[3] : this.stats[4]);
        int weaponAtk = ItemManager.statAt(this.stats[0], this.stats[9], 0);
        posBonus = negBonus = 0;
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                if (slots[i].getTileValue(0) > 0) {
                    posBonus += slots[i].getTileValue(0);
                } else {
                    negBonus += slots[i].getTileValue(0);
                }
            }
        }
        
        if (ItemManager.hud != null) {
            posBonus += ItemManager.hud.totals[0];
            negBonus += ItemManager.hud.totals[7];
        }
        
        weaponAtk += posBonus;
        this.stats[5] = Math.abs(negBonus * weaponAtk / 100) + weaponAtk;
        int spellAtk = ItemManager.statAt(this.stats[0], this.stats[9], 1);
        posBonus = negBonus = 0;
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                if (slots[i].getTileValue(1) > 0) {
                    posBonus += slots[i].getTileValue(1);
                } else {
                    negBonus += slots[i].getTileValue(1);
                }
            }
        }
        
        if (ItemManager.hud != null) {
            posBonus += ItemManager.hud.totals[1];
            negBonus += ItemManager.hud.totals[8];
        }
        
        spellAtk += posBonus;
        this.stats[6] = Math.abs(negBonus * spellAtk / 100) + spellAtk; 
        int maxFp = ItemManager.statAt(this.stats[0], this.stats[9], 4);
        posBonus = negBonus = 0;
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                if (slots[i].getTileValue(4) > 0) {
                    posBonus += slots[i].getTileValue(4);
                } else {
                    negBonus += slots[i].getTileValue(4);
                }
            }
        }
        
        if (ItemManager.hud != null) {
            posBonus += ItemManager.hud.totals[4];
            negBonus += ItemManager.hud.totals[11];
        }

        maxFp += posBonus;
        this.stats[8] = Math.abs(negBonus * maxFp / 100) + maxFp; 
        int maxHp = ItemManager.statAt(this.stats[0], this.stats[9], 5);
        posBonus = negBonus = 0;
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                if (slots[i].getTileValue(5) > 0) {
                    posBonus += slots[i].getTileValue(5);
                } else {
                    negBonus += slots[i].getTileValue(5);
                }
            }
        }
        
        if (ItemManager.hud != null) {
            posBonus += ItemManager.hud.totals[5];
            negBonus += ItemManager.hud.totals[12];
        }

        maxHp += posBonus;
        this.stats[7] = Math.abs(negBonus * maxHp / 100) + maxHp;
        int immunities = 0;
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                // Columns 6 and 7 are plain sums with no HUD part or percentage; column 6 is also
                // what equipItem reads as a slot index.
                immunities += slots[i].getTileValue(6);
            }
        }
        
        this.stats[13] = immunities;
        int counterHit = 0;
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                counterHit += slots[i].getTileValue(7);
            }
        }
        
        this.stats[14] = counterHit;
    }

    public final void applyHeal(int value) {
        // Reduces value by stats[13] percent before adding it: value 50 with stats[13] 20 adds 50
        // - 10 = 40. Integer division truncates, and a stats[13] above 100 makes the added amount
        // negative.
        this.stats[12] += value - this.stats[13] * value / 100;
    }

    @Override
    public final void setState(short state) {
        super.setState(state);
    }

    public final boolean setDefendTarget(Walker2 target) {
        boolean ret = true;
        if (this.attrs[3] == 0) {
            // Shares attackTarget with setAttackTarget; attackMode 0 marks this as the defend
            // request.
            this.attackTarget = target;
            this.attackMode = 0;
            super.setState((short) 1);            
        } else {
            ret = false;
        }
        
        return ret;
    }

    @Override
    public final short findFrame(short row, short col) {
        // The column is ignored and the row itself is returned as the frame.
        return row;
    }

    public final void resetBonus() {
        // Clears the total that applyHeal accumulates.
        this.stats[12] = 0;
    }

	@Override
	public final void setFrame(short frame) {
	    super.setFrame(frame);
	    // Every frame change drops the combat and guard flags that frame event kind 0 sets.
	    inCombat = false;
        guarding = false;
	}

    @Override
    public final void initState() {
        // A fresh zeroed array on each call. attrs[17] 0 leaves every stat at zero, 1 lets
        // ItemManager fill them, and any other value loads the fixed defaults below.
        this.stats = new int[16];
        if (this.attrs[17] == 1) {
            ItemManager.initPlayer(this);
        } else if (this.attrs[17] != 0) {
            this.stats[1] = this.stats[2] = 100;
            this.stats[3] = this.stats[4] = 100;
            this.stats[5] = 10;
            this.stats[6] = 15;
            this.stats[8] = 10;
            this.stats[7] = 10;
            this.stats[10] = 0;
            this.stats[11] = 100;
        }
        // In every branch the hero starts with attrs[3] 0 and facing 1, the state in which the
        // target setters can succeed.
        this.attrs[3] = 0;
        this.attrs[15] = 1;
        changeState((short) 0, this.attrs[15]);
	}
}
