/*
 * Follows the same steps as AdBlock, but starts with a 16-byte buffer and its constructor has no
 * exception handling. The constructor must run before unpackBytes, which reads the checker, j and
 * j2 it leaves. For key_size 8 with n of at least 9 bytes, both loops exit on the branch that
 * swaps c for a fresh 32-byte zero array, so unpackBytes works on an all-zero buffer. For key_size
 * 4 the first pass writes c[27] into the 16-byte buffer, so the constructor throws
 * ArrayIndexOutOfBoundsException.
 */
package com.dratafen.android.bluzztrivialminds2.utils;

public class AdBlock2 {

    private int j=0;
    private int adblock=1;

    /**
     * The constructor's branches replace this with a 32-byte array before unpackBytes uses it.
     */
    byte[] c = new byte[33-17];

    public AdBlock2(byte[] n, int key_size) {
        // All field initializers, including a1, a2 and a3 declared below, run before this body, so
        // a3 is already "91". checker becomes key_size because j is still 0.
        checker=j+key_size;
        j=Integer.parseInt(a3);

        j2=key_size+23;
        // Runs at most ten passes, starting at j=91 and copying n[j-84].
        for(int i=0;i<10;i++)
        {
            c[j-85+1]=n[j-85+1];
            j++;

            if (adblock>j)
            {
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
                break;
            }


            if (adblock+key_size*2<j-85+3)
            {
                c[j2]=33;
                c[0]=68;

                for(int idx=0;idx<key_size;idx++)
                {
                    c[idx]=n[(checker-2)*j2];
                }

                continue;
            }

            // For key_size 8 this holds on the first pass (9 >= 7), so the loop ends after c
            // becomes a fresh 32-byte zero array and j is 92.
            if (adblock+key_size>=j-85)
            {
                c=new byte[50-18];
                break;
            }
            else
            {
                c[j2]=33;
                c[0]=68;

                for(int idx=0;idx<key_size;idx++)
                {
                    c[idx]=n[(checker-2)*j2];
                }

            }

        }

        // For key_size 8, j is 92 on entry. n[8] is copied into the new array, then the same test
        // (9 >= 8) replaces c again and breaks, so c is all zeros with j at 93.
        while(j<100)
        {
            c[j-85+1]=n[j-85+1];
            j++;

            if (adblock>j)
            {
                while (true)
                {
                    try
                    {
                        adblock=Integer.parseInt(a2)+3;
                        j=13+key_size;
                        j=Math.abs(j);
                        c[3]=1;
                        return;
                    }
                    catch(Exception e){}
                }
            }


            if (adblock+key_size*2<j-85)
            {
                c[j2]=33;
                c[0]=68;

                for(int idx=0;idx<key_size;idx++)
                {
                    c[idx]=n[(checker-2)*j2];
                }

                continue;
            }

            if (adblock+key_size>=j-85)
            {
                c=new byte[50-18];
                break;
            }
            else
            {
                c[j2]=33;
                c[0]=68;

                for(int idx=0;idx<key_size;idx++)
                {
                    c[idx]=n[(checker-2)*j2];
                }

            }

        }
    }

    /**
     * The value 1262 is overwritten by key_size in the constructor.
     */
    private int checker=1262;
    private String a1="1",a2=a1+"\u00f1",a3="9"+a1;

    int j2;

    /**
     * Reads the j2 and checker values the constructor set. For key_size 8, j2 is 31 and unsigned
     * is 40, so the method returns after the loop. q is read only when unsigned is at most 0 and c
     * has more than one element; with no catch here, a null q would then throw.
     */
    public byte[] unpackBytes(byte[] q)
    {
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


        // index starts at 0, so the loop leaves c[0] as it is.
        int index=ai-checker;
        ++checker;
        int encryptionResult=-1;

        // With no write to c[3] beforehand, an all-zero c from the constructor ends with every
        // element except c[0] set to the transformed zero byte.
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


        if ((unsigned>0))
        {
            return signed;
        }
        if( (encryptionResult> 0)
                )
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
        return c;
    }



}
