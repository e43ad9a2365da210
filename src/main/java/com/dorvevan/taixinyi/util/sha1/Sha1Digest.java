/*
 * Computes SHA-1 digests of byte arrays held wholly in memory. Each digest call resets state to
 * the initial values, pads the input to whole 64-byte blocks, loads each block as 16 big-endian
 * words into schedule and folds it into state with compressBlock; the five final state words are
 * then written out big-endian as 20 bytes. state and schedule are instance fields reused by every
 * call, so one instance can hash many messages in turn, but calls on the same instance must not
 * overlap across threads.
 */
package com.dorvevan.taixinyi.util.sha1;

/**
 * The Sha1 class implements the SHA-1 hash algorithm.
 */
public class Sha1Digest {

	/** The initial hash state. */
	private final int[] initialState = { 0x67452301, 0xefcdab89, 0x98badcfe,
			0x10325476, 0xc3d2e1f0 };

	/** The current hash state - built here to avoid multiple allocation. */
	private int[] state;

	/**
	 * The work array W used during computation - built here to avoid multiple
	 * allocation.
	 */
	private int[] schedule;

	/** A constructor. */
	public Sha1Digest() {
		state = new int[5];
		schedule = new int[80];
	}

	/**
	 * Perform a circular left-shift by the given number of bits.
	 * 
	 * @param x
	 *            the int to rotate
	 * @param n
	 *            the number of bits to shift
	 * @return the shifted value
	 */
	private int rotateLeft(int x, int n) {
		// Uses >>> so the bits shifted out on the left re-enter on the right without sign
		// extension; for example, rotating 0x80000000 left by 1 gives 0x00000001.
		return (x << n) | (x >>> (32 - n));
	}

	/**
	 * The choose function
	 * 
	 * @param x
	 *            an input word
	 * @param y
	 *            an input word
	 * @param z
	 *            an input word
	 * @return the chosen word
	 */
	private int choose(int x, int y, int z) {
		// For each bit position, takes y's bit where x is 1 and z's bit where x is 0.
		return (x & y) | (~x & z);
	}

	/**
	 * The Parity function
	 * 
	 * @param x
	 *            an input word
	 * @param y
	 *            an input word
	 * @param z
	 *            an input word
	 * @return the chosen bits
	 */
	private int parity(int x, int y, int z) {
		return x ^ y ^ z;
	}

	/**
	 * The Majority function
	 * 
	 * @param x
	 *            an input word
	 * @param y
	 *            an input word
	 * @param z
	 *            an input word
	 * @return the chosen bits
	 */
	private int majority(int x, int y, int z) {
		// Each result bit is 1 when at least two of the three input bits are 1.
		return (x & y) | (x & z) | (y & z);
	}

	/**
	 * Build an integer from four bytes of a byte vector.
	 * 
	 * @param x
	 *            the byte vector
	 * @param startIndex
	 *            start position for the integer
	 * @return the integer
	 */
	private int readInt(byte[] x, int startIndex) {
		// Big-endian; masking each byte with 0xff stops sign extension, so bytes 12 34 56 78 give
		// 0x12345678.
		return ((x[startIndex] & 0xff) << 24)
				| ((x[startIndex + 1] & 0xff) << 16)
				| ((x[startIndex + 2] & 0xff) << 8)
				| ((x[startIndex + 3] & 0xff));
	}

	/**
	 * Write the four bytes of a byte vector from an integer x.
	 * 
	 * @param x
	 *            the integer
	 * @param dest
	 *            the byte vector
	 * @param startIndex
	 *            start position for the bytes
	 */
	private void writeInt(int x, byte[] dest, int startIndex) {
		dest[startIndex] = (byte) (x >>> 24);
		dest[startIndex + 1] = (byte) (x >>> 16);
		dest[startIndex + 2] = (byte) (x >>> 8);
		dest[startIndex + 3] = (byte) x;
	}

	// Hex conversion utilities
	final private static String toHex(byte data[]) {
		String s = "";
		for (int i = 0; i < data.length; i++) {
			s = s + byteToHex(data[i]);
		}
		return s;
	}

	final private static String byteToHex(byte data) {
		final char hexDigit[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
				'9', 'A', 'B', 'C', 'D', 'E', 'F' };
		// Masking after the shift drops the sign bits a negative byte gains when promoted to int;
		// for example, (byte) 0xAB gives "AB", and a 20-byte digest gives 40 uppercase characters.
		char[] c = { hexDigit[(data >>> 4) & 0x0f], hexDigit[data & 0x0f] };
		return new String(c);
	}

	/**
	 * Process one block of 512 bits whose first 16 words are already in the
	 * schedule.
	 */
	private void compressBlock() {

		/**** Loop C ****/
		// Build the 80 words of the scedule from the first 16.
		for (int index = 16; index <= 79; index++) {
			// Each new word is the XOR of four earlier words rotated left by one, extending the
			// block's 16 words to 80.
			int temp = schedule[index - 3] ^ schedule[index - 8]
					^ schedule[index - 14] ^ schedule[index - 16];
			schedule[index] = rotateLeft(temp, 1);
		}

		// Set up the working store from current state
		int[] s = new int[5];
		// The rounds work on a copy, so state keeps the block's starting value for the final
		// addition.
		for (int i = 0; i < s.length; i++) {
			s[i] = state[i];
		} // for

		/**** Loop D ****/
		// compression function
		int temp;
		// Eighty rounds in four groups of twenty differ only in their mixing function (choose,
		// parity, majority, parity) and added constant; int addition wraps modulo 2^32, as SHA-1
		// requires.
		for (int index = 0; index <= 19; index++) {
			temp = rotateLeft(s[0], 5) + choose(s[1], s[2], s[3]) + s[4]
					+ schedule[index] + 0x5a827999;
			s[4] = s[3];
			s[3] = s[2];
			s[2] = rotateLeft(s[1], 30);
			s[1] = s[0];
			s[0] = temp;
		} // for
		for (int index = 20; index <= 39; index++) {
			temp = rotateLeft(s[0], 5) + parity(s[1], s[2], s[3]) + s[4]
					+ schedule[index] + 0x6ed9eba1;
			s[4] = s[3];
			s[3] = s[2];
			s[2] = rotateLeft(s[1], 30);
			s[1] = s[0];
			s[0] = temp;
		} // for
		for (int index = 40; index <= 59; index++) {
			temp = rotateLeft(s[0], 5) + majority(s[1], s[2], s[3]) + s[4]
					+ schedule[index] + 0x8f1bbcdc;
			s[4] = s[3];
			s[3] = s[2];
			s[2] = rotateLeft(s[1], 30);
			s[1] = s[0];
			s[0] = temp;
		} // for
		for (int index = 60; index <= 79; index++) {
			temp = rotateLeft(s[0], 5) + parity(s[1], s[2], s[3]) + s[4]
					+ schedule[index] + 0xca62c1d6;
			s[4] = s[3];
			s[3] = s[2];
			s[2] = rotateLeft(s[1], 30);
			s[1] = s[0];
			s[0] = temp;
		} // for

		// Add the compressed chunk to the current hash value
		for (int i = 0; i < s.length; i++) {
			// Adding the working values back into state, with wraparound, chains this block into
			// the next one.
			state[i] = state[i] + s[i];
		} // for

		// Clear the schedule
		for (int i = 0; i < schedule.length; i++) {
			schedule[i] = 0;
		}
		return;
	} // compressBlock

	/**
	 * Pad the message, and process the padded blocks.
	 * 
	 * @param message
	 *            the data to hash
	 * @return the digest length in bytes
	 */
	private int processBlocks(byte[] message) {

		// set up the 'digest' buffer
		System.arraycopy(initialState, 0, state, 0, initialState.length);

		// Now process the blocks
		byte[] data = padMessage(message);
		// padMessage always returns a multiple of 64 bytes, so this division is exact.
		int blockCount = data.length / 64;

		for (int i = 0; i < blockCount; i++) {
			// Convert this block of 512 bits into 16 32-bit words.
			for (int j = 0; j < 16; j++) {
				// Block i starts at byte i*64, and its word j at byte i*64 + j*4.
				schedule[j] = readInt(data, i * 64 + j * 4);
			}
			// Process this block of 512 bits.
			compressBlock();
		}

		// All blocks processed
		return 20; // return only the space actually used
	}

	/**
	 * "Pad" the message out to 512 bits as required by SHA-1 spec.
	 * 
	 * @param message
	 *            the message to pad
	 * @return the padded data
	 */
	private byte[] padMessage(byte[] message) {

		// Work out how many zero bytes follow the 0x80 byte, so that
		// message, 0x80, zeroes and the 8-byte length fill whole 64-byte blocks.
		int messageLength = message.length;

		int zeroCount = 0;

		int tempLength;

		// A block has room for the 0x80 byte and the 8-byte length only when the remainder is at
		// most 55; for example, a 3-byte message gets 52 zeros for 64 bytes in total, while a
		// 60-byte message spills into a second block with 59 zeros for 128 bytes.
		int remainder = messageLength % 64;

		if (remainder < 56) {
			zeroCount = 55 - remainder;
			tempLength = messageLength - remainder + 64;
		} else if (remainder == 56) {
			// A 56-byte message leaves no room for the length in its block, so 63 zeros fill a
			// whole second block: 56 + 1 + 63 + 8 = 128 bytes.
			zeroCount = 63;
			tempLength = messageLength + 8 + 64;
		} else {
			zeroCount = 63 - remainder + 56;
			tempLength = messageLength + 64 - remainder + 64;
		}

		// Allocate a suitable size of buffer.
		byte[] temp = new byte[tempLength];
		// Copy over the original data
		System.arraycopy(message, 0, temp, 0, message.length);

		// Pad with 0x80, followed by zeroes
		int index = message.length; // start right after the message
		byte zero = 0;
		temp[index++] = (byte) 0x80;
		for (int i = 0; i < zeroCount; i++) {
			temp[index++] = zero;
		}
		// append the length in bits, as a big-endian sixty-four bit integer
		long number = message.length * 8L;
		int mask = 0xff;
		byte lsb = (byte) (number & mask);
		byte lsbminus1 = (byte) ((number >> 8) & mask);
		temp[index++] = (byte) (number >> 56);
		temp[index++] = (byte) ((number >> 48) & mask);
		temp[index++] = (byte) ((number >> 40) & mask);
		temp[index++] = (byte) ((number >> 32) & mask);
		temp[index++] = (byte) ((number >> 24) & mask);
		temp[index++] = (byte) ((number >> 16) & mask);
		temp[index++] = lsbminus1;
		temp[index++] = lsb;
		return temp;
	}

	/** Computes the digest and returns it in a new 20-byte array. */
	public byte[] digest(byte[] data) {
		// The returned length is not needed here; after this call, state holds the five digest
		// words.
		processBlocks(data);
		byte[] returned = new byte[20];
		for (int i = 0; i < state.length; i++) {
			writeInt(state[i], returned, i * 4);
		}
		return returned;
	}

	public String digestHex(byte[] data) {
		return toHex(digest(data));
	}

}
