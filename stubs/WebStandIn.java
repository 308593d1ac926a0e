/*
 * STAND-IN, not the real services: it answers, on this machine, the pages that ncRNAClassifier
 * fetches from the UCSC Genome Browser (genome.ucsc.edu: hgBlat, hgc, the alignment page, hgTracks'
 * RepeatMasker track) and from EBI Censor (www.ebi.ac.uk: submit.cgi, jobresults.cgi, .aln, .output).
 * Every search is handed to NCBI blastn (Debian package ncbi-blast+) on the small synthetic FASTA
 * files beside this one: <db>.fa (hg19.fa, the Human genome) and Eukaryota.fa (the repeat library).
 * Start it from the project's root:   java stubs/WebStandIn.java 8080
 * and reach it through Java's proxy:  java -Dhttp.proxyHost=localhost -Dhttp.proxyPort=8080 -jar ...
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class WebStandIn
{
    public static final File DATA = new File("stubs");
    public static final File LIBRARY = new File(DATA, "Eukaryota.fa");
    public static final String JOBS = "/Tools/es/cgi-bin/jobresults.cgi";

    public static void main(String[] args) throws IOException
    {
        start(Integer.parseInt(args[0]));
        System.out.println("UCSC and EBI Censor stand-in listening on localhost:" + args[0]);
    }

    public static HttpServer start(int port) throws IOException
    {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new HttpHandler()
        {
            public void handle(HttpExchange exchange) throws IOException
            {
                int code = 200;
                String page;
                try
                {
                    page = answer(exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery());
                    if (page == null)
                    {
                        code = 404;
                        page = "Not found";
                    }
                }
                catch (Exception e)
                {
                    code = 500;
                    page = e.toString();
                }
                byte[] body = page.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "text/html");
                exchange.sendResponseHeaders(code, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    public static Map<String, String> query(String raw) throws IOException
    {
        Map<String, String> q = new HashMap<String, String>();
        if (raw != null)
            for (String pair : raw.split("&"))
            {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        return q;
    }

    public static String answer(String path, String raw) throws Exception
    {
        Map<String, String> q = query(raw);
        if (path.equals("/cgi-bin/hgBlat"))
            return blat(q.get("db"), q.get("userSeq").toUpperCase());
        if (path.equals("/cgi-bin/hgc"))
            return details(q, raw);
        if (path.equals("/trash/hgSs/ali.html"))
            return alignment(q);
        if (path.equals("/cgi-bin/hgTracks"))
            return repeatMasker(q.get("db"), q.get("position"));
        if (path.equals("/Tools/es/cgi-bin/submit.cgi"))
        {
            // The job id carries the submitted sequence itself, and later requests to the results
            // page, the .aln and the .output recompute everything from it. Results are therefore
            // ready on the first poll, whereas EBI runs a submitted job asynchronously and its
            // results appear only once the job finishes.
            String result = "http://www.ebi.ac.uk" + JOBS + "?tool=censor&jobid=censor-" + q.get("sequence").toUpperCase() + "&poll=yes";
            return "<HTML><BODY>\n<H1>Censor</H1>\n<P>Job results: <A HREF=\"" + result + "\">" + result + "</A></P>\n</BODY></HTML>\n";
        }
        if (path.equals(JOBS))
            return "<HTML><BODY>\n<H1>Censor results</H1>\n" + (censor(q.get("jobid").substring(7)).isEmpty() ? "<P>Run against Eukaryota-related repeats didn't produce any hits.</P>\n" : "<H2>Map of Hits</H2>\n") + "</BODY></HTML>\n";
        if (path.startsWith(JOBS + "/censor/censor-") && path.endsWith(".aln"))
            return censorAlignment(path.substring(JOBS.length() + 15, path.length() - 4));
        if (path.startsWith(JOBS + "/censor/censor-") && path.endsWith(".output"))
            return censorMasked(path.substring(JOBS.length() + 15, path.length() - 7));
        return null;
    }

    // BLAT: one line a hit, holding YourSeq, its details link in the 4th space-separated token
    public static String blat(String db, String seq) throws Exception
    {
        StringBuilder page = new StringBuilder("<HTML><HEAD><TITLE>BLAT Search Results</TITLE></HEAD><BODY>\n<PRE>\n");
        page.append("   ACTIONS      QUERY           SCORE START  END QSIZE IDENTITY CHRO STRAND  START    END      SPAN\n");
        page.append("---------------------------------------------------------------------------------------------------\n");
        File genome = new File(DATA, db + ".fa");
        if (genome.exists())
            for (String[] hit : blastn(seq, genome, "sseqid qstart qend qlen pident sstart send score"))
            {
                int sstart = Integer.parseInt(hit[5]);
                int send = Integer.parseInt(hit[6]);
                int start = Math.min(sstart, send);
                int end = Math.max(sstart, send);
                String strand = sstart <= send ? "+" : "-";
                String where = "db=" + db + "&c=" + hit[0] + "&l=" + start + "&r=" + end + "&strand=" + (strand.equals("+") ? "plus" : "minus")
                    + "&qs=" + hit[1] + "&qe=" + hit[2] + "&userSeq=" + seq;
                page.append("<A HREF=\"../cgi-bin/hgTracks?db=" + db + "&position=" + hit[0] + ":" + start + "-" + end + "\">browser</A> ");
                page.append("<A HREF=\"../cgi-bin/hgc?g=htcUserAli&" + where + "\">details</A> YourSeq   " + hit[7] + "     " + hit[1] + "   " + hit[2] + "   "
                    + hit[3] + "  " + hit[4] + "%  " + hit[0] + "   " + strand + "    " + start + "   " + end + "    " + (end - start + 1) + "\n");
            }
        return page.append("</PRE>\n</BODY></HTML>\n").toString();
    }

    // hit details: its 10th line holds the alignment page's path
    public static String details(Map<String, String> q, String where)
    {
        return "<HTML>\n<HEAD>\n<TITLE>User Sequence vs Genomic</TITLE>\n</HEAD>\n<FRAMESET COLS=\"13%,87%\">\n<NOFRAMES>\n"
            + "Alignment of YourSeq and " + q.get("c") + ":" + q.get("l") + "-" + q.get("r") + "\n</NOFRAMES>\n"
            + "<FRAME SRC=\"../trash/hgSs/index.html\" NAME=\"index\">\n"
            + "<FRAME SRC=\"../trash/hgSs/ali.html?" + where + "\" NAME=\"body\">\n</FRAMESET>\n</HTML>\n";
    }

    // alignment page: the candidate, then the genome facing it on its strand, in blocks of 10
    public static String alignment(Map<String, String> q) throws Exception
    {
        String seq = q.get("userSeq");
        String chrom = fasta(new File(DATA, q.get("db") + ".fa")).get(q.get("c"));
        boolean plus = q.get("strand").equals("plus");
        int before = Integer.parseInt(q.get("qs")) - 1;
        int after = seq.length() - Integer.parseInt(q.get("qe"));
        int from = Math.max(1, Integer.parseInt(q.get("l")) - (plus ? before : after));
        int to = Math.min(chrom.length(), Integer.parseInt(q.get("r")) + (plus ? after : before));
        String genomic = chrom.substring(from - 1, to);
        if (!plus)
            genomic = reverseComplement(genomic);
        return "<HTML><HEAD><TITLE>User Sequence vs Genomic</TITLE></HEAD><BODY>\n<H2>YourSeq</H2>\n<PRE><TT>\n" + blocks(seq.toLowerCase())
            + "</TT></PRE>\n<H2>" + q.get("c") + "</H2>\n<PRE><TT>\n" + blocks(genomic.toLowerCase())
            + "<I>" + q.get("c") + ":" + from + "-" + to + " (" + q.get("strand") + " strand), facing YourSeq</I>\n</TT></PRE>\n</BODY></HTML>\n";
    }

    // RepeatMasker track: one AREA line a repeat found in the region
    public static String repeatMasker(String db, String position) throws Exception
    {
        String chr = position.substring(0, position.indexOf(':'));
        int start = Integer.parseInt(position.substring(position.indexOf(':') + 1, position.indexOf('-')));
        int end = Integer.parseInt(position.substring(position.indexOf('-') + 1));
        StringBuilder page = new StringBuilder("<HTML><BODY>\n<TABLE>\n<TR id='tr_rmsk' class='trDraggable'>\n<TD><MAP Name=map_rmsk>\n");
        String chrom = fasta(new File(DATA, db + ".fa")).get(chr);
        if (chrom != null)
        {
            String region = chrom.substring(Math.max(0, start - 1), Math.min(chrom.length(), end));
            int n = 0;
            for (String[] hit : blastn(region, LIBRARY, "sseqid qstart qend"))
            {
                int o = start - 2 + Integer.parseInt(hit[1]);
                int t = start - 1 + Integer.parseInt(hit[2]);
                page.append("   <AREA SHAPE=RECT COORDS='0," + (n * 10) + ",800," + (n * 10 + 9) + "' ID='rmsk_" + n + "' HREF='../cgi-bin/hgc?c=" + chr
                    + "&o=" + o + "&t=" + t + "&g=rmsk&i=" + hit[0] + "' TITLE='" + hit[0] + "'>\n");
                n++;
            }
        }
        return page.append("</MAP></TD>\n</TR>\n</TABLE>\n</BODY></HTML>\n").toString();
    }

    public static List<String[]> censor(String seq) throws Exception
    {
        return blastn(seq, LIBRARY, "sseqid qstart qend sstart send pident qseq sseq");
    }

    // Censor's .aln: a line EMBOSS for each hit, then its alignment as triplets of lines
    public static String censorAlignment(String seq) throws Exception
    {
        StringBuilder aln = new StringBuilder();
        int n = 1;
        for (String[] hit : censor(seq))
        {
            String direction = Integer.parseInt(hit[3]) <= Integer.parseInt(hit[4]) ? "d" : "c";
            aln.append(String.format("EMBOSS_%03d %6s %6s %-12s %6s %6s %s %s%n%n", n++, hit[1], hit[2], hit[0], hit[3], hit[4], direction, Math.round(Double.parseDouble(hit[5])) / 100.0));
            int qpos = Integer.parseInt(hit[1]);
            int spos = Integer.parseInt(hit[3]);
            int step = direction.equals("d") ? 1 : -1;
            for (int i = 0; i < hit[6].length(); i += 60)
            {
                String q = hit[6].substring(i, Math.min(i + 60, hit[6].length()));
                String s = hit[7].substring(i, Math.min(i + 60, hit[7].length()));
                StringBuilder marks = new StringBuilder();
                for (int k = 0; k < q.length(); k++)
                    marks.append(q.charAt(k) == s.charAt(k) ? '|' : ' ');
                aln.append(String.format("%-12s %6d %s%n%19s %s%n%-12s %6d %s%n%n", "Query", qpos, q, "", marks, hit[0], spos, s));
                qpos += q.replace("-", "").length();
                spos += step * s.replace("-", "").length();
            }
        }
        return aln.toString();
    }

    // Censor's .output: the submitted sequence with its repeats masked by X
    public static String censorMasked(String seq) throws Exception
    {
        char[] masked = seq.toCharArray();
        for (String[] hit : censor(seq))
            for (int i = Integer.parseInt(hit[1]) - 1; i < Integer.parseInt(hit[2]); i++)
                masked[i] = 'X';
        return ">Query\n" + blocks(new String(masked)).replace(" ", "");
    }

    public static List<String[]> blastn(String seq, File subject, String fields) throws Exception
    {
        File query = File.createTempFile("query", ".fa");
        FileWriter out = new FileWriter(query);
        out.write(">YourSeq\n" + seq + "\n");
        out.close();
        Process blast = new ProcessBuilder("blastn", "-task", "blastn", "-query", query.getPath(), "-subject", subject.getPath(), "-evalue", "1e-5", "-dust", "no",
            "-outfmt", "6 " + fields).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        List<String[]> hits = new ArrayList<String[]>();
        BufferedReader in = new BufferedReader(new InputStreamReader(blast.getInputStream()));
        String line;
        while ((line = in.readLine()) != null)
            hits.add(line.split("\t"));
        in.close();
        int code = blast.waitFor();
        query.delete();
        if (code != 0)
            throw new IOException("blastn exited with " + code);
        return hits;
    }

    public static Map<String, String> fasta(File file) throws IOException
    {
        Map<String, String> seqs = new HashMap<String, String>();
        BufferedReader in = new BufferedReader(new FileReader(file));
        String line;
        String name = "";
        while ((line = in.readLine()) != null)
        {
            if (line.startsWith(">"))
            {
                name = line.substring(1).trim();
                seqs.put(name, "");
            }
            else
                seqs.put(name, seqs.get(name) + line.trim());
        }
        in.close();
        return seqs;
    }

    // lines of at most 5 blocks of 10 bases
    public static String blocks(String seq)
    {
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < seq.length(); i += 10)
            lines.append(seq, i, Math.min(i + 10, seq.length())).append(i % 50 == 40 || i + 10 >= seq.length() ? "\n" : " ");
        return lines.toString();
    }

    public static String reverseComplement(String seq)
    {
        StringBuilder rc = new StringBuilder();
        for (int i = seq.length() - 1; i >= 0; i--)
            rc.append("ACGTN".charAt("TGCAN".indexOf(Character.toUpperCase(seq.charAt(i)))));
        return rc.toString();
    }
}
