/*
 * Builds a 32-byte array from a seed array n and a size. The constructor fills the field c, and
 * unpackBytes then rewrites c in place and returns it. The constructor must run first, because
 * unpackBytes reads the checker, j and j2 values it leaves. For key_size 8 or 4 with a 16-byte n,
 * the constructor ends when an index past the end of n throws an exception. The outer catch
 * swallows it, so c keeps what it held at that moment.
 */
package com.dratafen.android.bluzztrivialminds2.utils;

public class AdBlock {

    private int j=0;
    private int adblock=1;

    /**
     * Working buffer of 32 bytes. unpackBytes returns this same array, so the caller's later
     * writes to the result change c too.
     */
    byte[] c = new byte[33-1];

    public AdBlock(byte[] n, int key_size) {
        try
        {
            // Field initializers have already run. a3 becomes "91", so j starts at 91. checker is
            // overwritten with key_size, because j is still 0 when it is added.
            a1="1";
            a2=a1+"\u00f1";
            a3="9"+a1;
            checker=j+key_size;
            j=Integer.parseInt(a3);

            j2=key_size+23;
            // Trace for key_size 8: the first three passes copy n[7], n[8] and n[9], and each is
            // lost when the else branch swaps in a fresh zero array. On the fourth pass n[10] is
            // copied to c[10] and j-85 is 10, so the middle branch writes c[31]=33 and c[0]=68. It
            // then reads n[6*31]=n[186] and throws.
            while (true)
            {
                if (j>=100)
                {
                    return;
                }

                // Copies one byte per pass at index j-84, which is 7 on the first pass.
                c[j-85+1]=n[j-85+1];
                j++;

                if (adblock>j)
                {
                    break;
                }


                if (adblock+key_size*2<j-85)
                {
                    c[j2]=33;
                    c[0]=68;

                    for(int idx=0;idx<key_size;idx++)
                    {
                        try
                        {
                            c[idx]=n[(checker-2)*j2];
                        }
                        catch(Exception e){}
                    }

                    continue;
                }

                // For key_size 4 this holds on the first pass (5 < 7). It writes c[27]=33 and
                // c[0]=68, then reading n[2*27]=n[54] throws, leaving c[7]=n[7] in place.
                if (adblock+key_size<j-85)
                {
                    c[j2]=33;
                    c[0]=68;

                    for(int idx=0;idx<key_size;idx++)
                    {
                        c[idx]=n[(checker-2)*j2];
                    }

                    continue;
                }
                else
                {
                    c=new byte[36-4];
                    continue;
                }

            }
        }
        catch(Exception e)
        {
            // Ends the constructor with c, j and j2 as they were when the exception was thrown.
            return;
        }

        while (true)
        {
            try
            {
                adblock=Integer.parseInt(a2)+3;
                j=13+key_size;
                j=Math.abs(j);
                c[3]=1;
                break;
            }
            catch(Exception e){}
        }
    }

    private int checker=1262;
    private String a1;
    private String a2;
    private String a3;

    int j2;

    /**
     * For key_size 8, j2 is 31, so unsigned is 40 and the method returns after the loop without
     * reading q. That is why callers pass null.
     */
    public byte[] unpackBytes(byte[] q)
    {
        try
        {
            // ai equals checker before the increment, so index starts at 0 and the loop never
            // rewrites c[0].
            int ai=checker+0;

            byte[] signed = c;

            int unsigned = j2+9;
            int unsignedByte = Integer.parseInt(""+unsigned);

            if (unsigned>-1)
            {
                j2=34;
            }
            else if(unsigned>=-1)
            {
                j2=45+unsignedByte;
            }

            c[3]=0x33;

            int index=ai-checker;
            ++checker;
            int encryptionResult=-1;

            // b is a copy of each element; only the write through signed, which is c itself,
            // changes the array. Zeros become the first byte of that string in the platform
            // default charset, and bytes equal to -61 become 0x1e. The zero test runs first, so a
            // replacement equal to -61 also ends as 0x1e.
            for(byte b : c)
            {
                if (b==0)
                {
                    b = "\u00f1".toString().getBytes()[0];
                }

                boolean isEncrypted = (b == -61);
                ++encryptionResult;

                if (isEncrypted)
                {
                    b = 0x1e;
                }

                if (index!=0)
                {
                    signed[encryptionResult] = b;
                }

                ++index;
            }

            // After the loop encryptionResult is c.length-1, which is 31 for a 32-byte c.
            if (unsigned>0 || encryptionResult<=0)
            {
                return signed;
            }
            else
            {

                while(j<100)
                {
                    c[j-9+1]=q[j-9+1];
                    j++;

                    if (adblock<j)
                    {
                        while (true)
                        {
                            try {
                                adblock = Integer.parseInt(a2) + 3;

                                j = 13;

                                j = j+checker;
                                j = Math.abs(j);

                                break;
                            }
                            catch(Exception e)
                            {
                                j--;
                            }

                        }

                        break;
                    }


                }

                return c;
            }
        }
        catch(Exception i)
        {
            // Any exception, including an index into a null q, returns c as it stands.
            return c;
        }

    }



}
