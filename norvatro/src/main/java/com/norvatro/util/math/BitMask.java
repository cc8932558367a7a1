package com.norvatro.util.math;

/**
 * A {@code BitMask} is used to manage a list of flags. You would use this instead of a list of booleans. The following example shows how
 * the flags in the {@code BitMask} class are used:
 *
 * <pre> 
 * BitMask bitMask = new BitMask();
 * <p>
 * if(bitMask.get(MyFlags.FLAG_ONE)) {
 *  // Do Something
 * }
 *</pre>
 * <p>
 * If you use {@code byte} values to back your enumeration then it will contain up to 8 flags that can be managed.
 * <p>
 * If you use {@code short} values to back your enumeration then it will contain up to 16 flags that can be managed.
 * <p>
 * If you use {@code int} values to back your enumeration then it will contain up to 32 flags that can be managed.
 * <p>
 * If you use {@code long} values to back your enumeration then it will contain up to 64 flags that can be managed.
 */
public class BitMask {

  /**
   * Every flag lives in this one long. Flags are bit values, not bit positions.
   */
  private long bitMask;

  /**
   * Creates a new {@code BitMask}.
   */
  public BitMask() {
    // Starts with every flag cleared.
    this(0);
  }

  /**
   * Creates a new {@code BitMask} with the specified flags.
   *
   * @param bitMask
   *          the initial values for the flags.
   */
  public BitMask(long bitMask) {
    set(bitMask);
  }

  /**
   * Sets the value represented by the flag.
   *
   * @param index
   *          the value of the flag to set.
   * @param value
   *          the value of the flag.
   */
  public void set(int index, boolean value) {
    set((long) index, value);
  }

  /**
   * Sets the value represented by the flag.
   *
   * @param index
   *          the value of the flag to set.
   * @param value
   *          the value of the flag.
   */
  public void set(long index, boolean value) {
    if (value) {
      // index is a mask, not a position: set(4, true) turns on bit 2. A value with several bits
      // sets or clears all of them together.
      bitMask |= index;
    } else {
      bitMask &= ~index;
    }
  }

  /**
   * Returns the value of the specified flag.
   *
   * @param index
   *          the flag to get the value for.
   * @return {@code true} if the flag is set; otherwise, false.
   */
  public boolean get(int index) {
    // Widening to long sign-extends, so a negative int such as Integer.MIN_VALUE covers bits 31 to
    // 63. The int set overload widens the same way.
    return get((long) index);
  }

  /**
   * Returns the value of the specified flag.
   *
   * @param index
   *          the flag to get the value for.
   * @return {@code true} if the flag is set; otherwise, false.
   */
  public boolean get(long index) {
    // True if any bit of index is set, not all of them. For example, get(6) is true when only bit
    // 1 is set.
    return (bitMask & index) != 0;
  }

  /**
   * Returns all of the flags encoded into a long value.
   *
   * @return the encoded flags for this {@code BitMask}.
   */
  public long get() {
    return bitMask;
  }

  /**
   * Restores all of the flags from an encoded long value.
   *
   * @param bitMask
   *          the encoded flags.
   */
  public void set(long bitMask) {
    // Replaces every flag at once.
    this.bitMask = bitMask;
  }

}
