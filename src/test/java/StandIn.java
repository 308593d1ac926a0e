import java.io.IOException;

/*
 * Starts the stand-in of stubs/ once in the tests' JVM, reached through Java's proxy setting,
 * and cuts the candidates from its genome.
 */
public class StandIn
{
    /**
     * 0 means not started. The method is synchronized so that concurrent callers start one server
     * only.
     */
    private static int port = 0;

    public static synchronized int port() throws IOException
    {
        if (port == 0)
        {
            // Port 0 takes a free port. The server is never stopped and lives as long as the JVM.
            port = WebStandIn.start(0).getAddress().getPort();
            System.setProperty("http.proxyHost", "localhost");
            System.setProperty("http.proxyPort", String.valueOf(port));
        }
        return port;
    }

    // 1-based, end included
    public static String cut(String chrom, int start, int end)
    {
        try
        {
            // The file is read again on each call. Example: cut("chr1", 1001, 1320) gives 320 nt.
            // A read failure in the constants below fails the class's loading.
            return WebStandIn.fasta(new java.io.File(WebStandIn.DATA, "hg19.fa")).get(chrom).substring(start - 1, end);
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }

    // copies of a TE on four chromosomes, one of them the candidate
    public static final String TE = cut("chr1", 1001, 1320);
    // a family of three copies on three chromosomes, no repeat in it
    public static final String FAMILY = cut("chr1", 2501, 2720);
    // found once, no repeat in it
    public static final String UNIQUE = cut("chr2", 2001, 2200);
    // found once, holds a fragment of SynTE2 (121-210)
    public static final String DERIVED = cut("chr3", 2501, 2820);
}
