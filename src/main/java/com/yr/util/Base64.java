package com.yr.util;

import java.io.UnsupportedEncodingException;

public class Base64 {

    private Base64() { }
    
    public static String encodeToString(byte[] input) {
        try {
            // The flags value is passed through unchanged; encode derives padding and line breaks
            // from it.
            return new String(encode(input, 11), "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            // US-ASCII is guaranteed to be available.
            throw new AssertionError(e);
        }
    }
    
    public static byte[] decode(String str) {
        byte[] input = str.getBytes();
        // Allocate space for the most data the input could represent.
        // (It could contain less if it contains whitespace, etc.)
        Decoder decoder = new Decoder(new byte[input.length * 3/4]);
        // Decode the bytes.
        if (!decoder.process(input, input.length)) {
            throw new IllegalArgumentException("bad base-64");
        }
        // Maybe we got lucky and could reuse the entire array.
        if (decoder.outputLength == decoder.output.length) {
            return decoder.output;
        }
        // Need to shorten the array.
        byte[] temp = new byte[decoder.outputLength];
        System.arraycopy(decoder.output, 0, temp, 0, decoder.outputLength);
        return temp;
    }
    
    public static byte[] encode(byte[] input, int flags) {
        int inputLength = input.length;
        Encoder encoder = new Encoder(flags);
        // Compute the exact length of the array we will produce.
        int sum = inputLength / 3 * 4;
        if (encoder.doPadding) {
            // If we need padding.
            if (inputLength % 3 > 0) {
                // Add 4 for the one block plus padding.
                sum += 4;
            }
        } else {
            switch(inputLength % 3) {
                case 1: sum += 2; break;
                case 2: sum += 3; break;
            }
        }
        if (encoder.lineBreaks && inputLength > 0) {
            // A line holds 57 input bytes, which is 76 chars. Every line, including the last, gets
            // a separator, so 58 bytes make 2 lines.
            int lineCount = (inputLength-1) / 57 + 1;
            int lineSeparators = lineCount * (encoder.useCrLf ? 2 : 1);
            sum += lineSeparators;
        }
        // Create the array to hold the output.
        encoder.output = new byte[sum];
        // Do the encoding.
        encoder.process(input, inputLength);
        assert encoder.outputPosition == sum;
        return encoder.output;
    }
}
