/*
 * Submits a sequence to the EBI Censor repeat-search web tool and collects the hits and the masked
 * sequence from the result pages. LanceCensor must run first: it submits the job and stores the
 * result-page address in adressResult. Attente polls that page until it reports hits, reports
 * none, or a retry limit passes. lectureGIRI then fills the parallel hit arrays, nbTE and Masked;
 * on no hits or on failure it fills slot 0 with a message instead. Calling renew resets every
 * field so the same object can process another sequence.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Every value scraped from the pages is kept as a raw string; only the similarity is parsed, as a
 * number.
 */
public class CensorEBI{
    
    /**
     * Result-page address taken from the submission response; the two methods after LanceCensor
     * use it.
     */
    public String adressResult="";
    
    /**
     * Masked sequence text, or a message when there are no hits or the site fails.
     */
    public String Masked="";

    /**
     * Parallel arrays indexed by hit number 0 to 9: slot i of each array describes the same kept
     * hit.
     */
    public String[] Similarite = new String[10];
    public String[] nameET = new String[10];
    public String[] startSeq = new String[10];
    public String[] endSeq = new String[10];
    public String[] startET = new String[10];
    public String[] endET = new String[10];
    public String[] alignSeq = new String[10];
    public String[] alignET = new String[10];
    public String[] alignMark = new String[10];
    
    public String finalAlignSeq;
    public String finalAlignET;
    public String finalAlignMark;
    
    /**
     * Number of hit slots filled: kept hits, or 1 when slot 0 holds a message.
     */
    public int nbTE=0;
    
    /**
     * The array fields are created by their initializers; the constructor only fills every slot
     * with an empty string so that later appends start from "".
     */
    public CensorEBI(){
        finalAlignSeq="";
        finalAlignET="";
        finalAlignMark="";
        for(int i=0;i<10;i++){
            Similarite[i] = "";
            nameET[i] = "";
            startSeq[i] = "";
            endSeq[i] = "";
            startET[i] = "";
            endET[i] = "";
            alignSeq[i] = "";
            alignET[i] = "";
            alignMark[i] = "";
        }
    }
    
    /**
     * Replaces the arrays with new ones instead of clearing them, so arrays handed out before the
     * call keep their old contents.
     */
    public void renew(){
        adressResult="";
        Masked="";
        Similarite = new String[10];
        nameET = new String[10];
        startSeq = new String[10];
        endSeq = new String[10];
        startET = new String[10];
        endET = new String[10];
        alignSeq = new String[10];
        alignET = new String[10];
        alignMark = new String[10];
        nbTE=0;
        

        finalAlignSeq="";
        finalAlignET="";
        finalAlignMark="";
        for(int i=0;i<10;i++){
            Similarite[i] = "";
            nameET[i] = "";
            startSeq[i] = "";
            endSeq[i] = "";
            startET[i] = "";
            endET[i] = "";
            alignSeq[i] = "";
            alignET[i] = "";
            alignMark[i] = "";
        }
        
    }
    
    
    public void LanceCensor(String Sequence){
        // The sequence is appended unencoded to the query string, so it must contain only
        // characters valid in a URL.
        String s = "http://www.ebi.ac.uk/Tools/es/cgi-bin/submit.cgi?tool=censor&lib=Eukaryota&sequence=" + Sequence;
        try {
            URL url = new URL(s);
            URLConnection connec = url.openConnection();
            connec.setDoOutput(true);
            String line;
            BufferedReader in = new BufferedReader(new InputStreamReader(connec.getInputStream()));

            while ((line = in.readLine()) != null) {
                // HTML tags are stripped from each line before the text is matched.
                String texte = line.replaceAll("<[^>]*>","");
                if(texte.length()>3){
                    // The last tag-stripped line of more than three characters that starts with
                    // "Job" becomes the source of the address.
                    if(texte.charAt(0)=='J' && texte.charAt(1)=='o' && texte.charAt(2)=='b') s=texte;
                }
            }
            in.close();
            
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Drops the first 13 characters of the chosen text. If no line matched, the characters are
        // dropped from the submission address itself.
        adressResult=s.substring(13,s.length());
    }
    
    
    /**
     * Blocks the caller until the result page shows a final state. Each pass that finds neither
     * message sleeps ten seconds, and a failed fetch also counts as a pass.
     */
    public void Attente(){
        int flag=0;
        int count=0;
        while ( flag != 1){
            try {
                URL url = new URL(adressResult);
                InputStreamReader isr = new InputStreamReader(url.openStream());
                BufferedReader in = new BufferedReader(isr);
                String line;
                while ((line = in.readLine()) != null) {
                    String texte = line.replaceAll("<[^>]*>","");
                    // Either text ends the wait, whether or not any hits were found.
                    if(texte.equals("Map of Hits")) flag=1;
                    if(texte.equals("Run against Eukaryota-related repeats didn't produce any hits.")) flag=1;
                }
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (flag==0){
                try { Thread.sleep(10000); } catch (InterruptedException ex) { System.out.println(ex); }
            }
            // count is checked before it is incremented, so the loop ends on the 32nd pass at the
            // latest, about 320 seconds of sleeping.
            if(count>30) flag=1;
            
            count++;
        }
    }
    
    
    public void lectureGIRI(int Pourcent_mini){
        // 1 means hits were found, 2 means no hits, and 3 means neither text appeared, fetch
        // errors included.
        int result=0;
        // On verifie que le programme trouve TE
        try {
            URL url = new URL(adressResult);
            URLConnection connec = url.openConnection();
            connec.setDoOutput(true);
            String line;
            BufferedReader in = new BufferedReader(new InputStreamReader(connec.getInputStream()));

            while ((line = in.readLine()) != null) {
                String texte = line.replaceAll("<[^>]*>","");

                if(texte.equals("Map of Hits")) result=1;
                // If both texts appear, the one on the later line decides.
                if(texte.equals("Run against Eukaryota-related repeats didn't produce any hits.")) result=2;

            }
            in.close();
            
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (result==0) result=3;
        
        // Parsing du resultat
        if(result==1){
            String GIRIsite="";
            // The job identifier is the text after "jobid=" minus its last nine characters; it
            // names both the alignment file and the output file.
            String[] listWord = adressResult.split("jobid=");
            String ID=listWord[1].substring(0, listWord[1].length()-9);
            String adrALN="http://www.ebi.ac.uk/Tools/es/cgi-bin/jobresults.cgi/censor/"+ID+".aln";
            String adrOUT="http://www.ebi.ac.uk/Tools/es/cgi-bin/jobresults.cgi/censor/"+ID+".output";
            
            // Attente que ca calcul.
            result=0;
            // Polls the alignment file once a second until it has a line longer than one
            // character, giving up on the 22nd try. Giving up sets result to 3, so only the error
            // case at the end applies.
            int count=0;
            while ( result == 0){
                try {
                    URL url = new URL(adrALN);
                    URLConnection connec = url.openConnection();
                    connec.setDoOutput(true);
                    String line;
                    BufferedReader in = new BufferedReader(new InputStreamReader(connec.getInputStream()));
                    while((line=in.readLine())!=null) if(line.length() > 1) result=1;
                    in.close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (result==0){
                    try { Thread.sleep(1000); } catch (InterruptedException ex) { System.out.println(ex); }
                }
                if(count>20) result=3;

                count++;
            }
            
            if(result==1){
                String donnee="";
                // Lecture du fichier
                try {
                    URL url = new URL(adrALN);
                    URLConnection connec = url.openConnection();
                    connec.setDoOutput(true);
                    String line;
                    BufferedReader in = new BufferedReader(new InputStreamReader(connec.getInputStream()));
                    /* EXEMPLE
                    EMBOSS_001  1460 tgCCTgAttCtCCATCCCATTgCTGCTgCAgARTCCTATAR
                    EMBOSS_001  1460 ||||| ||||||||||| |||||||||||||| ||||||||
                    HUMAN       8361 taCCTTAGCCATCCC-TTTGCTGCTGCAGAATCCTATAA
                    */
                    while((line=in.readLine())!=null){
                        donnee+=line+"\n";
                    }
                    in.close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Decoupage des donnees
                String[] Lignes = donnee.split("\n");
                // EBM cycles 0, 1, 2 over the non-header, non-empty lines: 0 is the query line, 1
                // the match-mark line, 2 the repeat line. Header lines do not reset it, so each
                // hit's alignment lines must come in groups of three to stay in phase.
                int EBM = 0;
                // Set after a rejected header, so that hit's alignment lines are skipped until the
                // next kept header.
                boolean errase = false;
                for(int i=0; i<Lignes.length;i++){
                    // At most ten hits are kept; later lines are ignored.
                    if(nbTE<10){
                        if(Lignes[i].length() > 6){
                            // A line longer than six characters that starts with EMBOSS is a hit
                            // header.
                            if (Lignes[i].charAt(0)=='E' && Lignes[i].charAt(1)=='M' && Lignes[i].charAt(2)=='B' && Lignes[i].charAt(3)=='O' && Lignes[i].charAt(4)=='S' && Lignes[i].charAt(5)=='S'){
                                // Extraction EMBOSS_xxx
                                String[] cutData=Lignes[i].split(" ");
                                // Tokens after the first are counted when non-empty: 1 and 2 give
                                // the query range, 3 the repeat name, 4 and 5 the repeat range,
                                // and 7 the similarity; the sixth is not stored.
                                int nbTemp=0;
                                for(int b=1; b<cutData.length; b++){
                                    if(! cutData[b].equals("")) nbTemp++;
                                    if(nbTemp==1 && ! cutData[b].equals("")) startSeq[nbTE]=cutData[b];
                                    if(nbTemp==2 && ! cutData[b].equals("")) endSeq[nbTE]=cutData[b];
                                    if(nbTemp==3 && ! cutData[b].equals("")) nameET[nbTE]=cutData[b];
                                    if(nbTemp==4 && ! cutData[b].equals("")) startET[nbTE]=cutData[b];
                                    if(nbTemp==5 && ! cutData[b].equals("")) endET[nbTE]=cutData[b];
                                    if(nbTemp==7 && ! cutData[b].equals("")) Similarite[nbTE]=cutData[b];
                                }
                                // The similarity is a fraction scaled to a truncated percent, so
                                // 0.857 gives 85 and is kept when the minimum is 80 or less.
                                if( ((int) (Double.parseDouble(Similarite[nbTE])*100)) >= Pourcent_mini){
                                    // Advancing nbTE makes the following alignment lines write to
                                    // slot nbTE-1, the hit just kept. Alignment lines are
                                    // therefore only expected after a kept header.
                                    nbTE++;
                                    errase=false;
                                }else{
                                    errase=true;
                                    // Delete resultat
                                    startSeq[nbTE] = "";
                                    endSeq[nbTE] = "";
                                    // A rejected slot is cleared and will be overwritten by the
                                    // next kept hit, since nbTE does not move.
                                    nameET[nbTE] = "None";
                                    endET[nbTE] = "";
                                    startET[nbTE] = "";
                                    Similarite[nbTE] = "";
                                }
                            }else{
                                // Extraction Consensus
                                if (errase==false){
                                  // Same parsing as the short-line branch below: the second
                                  // non-empty token after the first is the sequence piece on query
                                  // and repeat lines.
                                  String[] cutData=Lignes[i].split(" ");
                                  int nbTemp=0;
                                  int espace=0;
                                  for(int b=1; b<cutData.length; b++){
                                      if(! cutData[b].equals(""))nbTemp++;
                                      if(nbTemp==2 && ! cutData[b].equals("") && EBM==0) alignSeq[nbTE-1]= alignSeq[nbTE-1] + cutData[b];
                                      if(nbTemp>0 && EBM==1) {
                                          // On mark lines, every token from the first non-empty
                                          // one is re-joined with single spaces. Empty tokens then
                                          // restore runs of spaces, so the marks keep their column
                                          // positions.
                                          if(espace>0) alignMark[nbTE-1] = alignMark[nbTE-1] + " ";
                                          alignMark[nbTE-1] = alignMark[nbTE-1] + cutData[b];
                                          espace++;
                                      }
                                      if(nbTemp==2 && ! cutData[b].equals("") && EBM==2) alignET[nbTE-1]= alignET[nbTE-1] + cutData[b];
                                  }
                                }
                                // The phase advances even when the line is skipped, so the next
                                // kept hit still starts in step.
                                EBM++;
                            }
                        }else{
                            //Tout le reste
                            if(! Lignes[i].equals("")){
                                // Non-empty lines of six characters or fewer are parsed exactly
                                // like longer alignment lines.
                                String[] cutData=Lignes[i].split(" ");
                                int nbTemp=0;
                                int espace=0;
                                if(errase==false){
                                    for(int b=1; b<cutData.length; b++){
                                        if(! cutData[b].equals(""))nbTemp++;
                                        if(nbTemp==2 && ! cutData[b].equals("") && EBM==0) alignSeq[nbTE-1]= alignSeq[nbTE-1] + cutData[b];
                                        if(nbTemp>0 && EBM==1) {
                                            if(espace>0) alignMark[nbTE-1] = alignMark[nbTE-1] + " ";
                                            alignMark[nbTE-1] = alignMark[nbTE-1] + cutData[b];
                                            espace++;
                                        }
                                        if(nbTemp==2 && ! cutData[b].equals("") && EBM==2) alignET[nbTE-1]= alignET[nbTE-1] + cutData[b];
                                    }
                                }
                                EBM++;
                            }
                        }
                        
                        // Wraps the phase after a repeat line, back to a query line.
                        if (EBM>2) EBM=0;
                    }
                }
            
                // Lecture du repeatMasker
                
                result=0;
                // The output file is polled the same way as the alignment file. A timeout leaves
                // result at 3, so the error case at the end overwrites slot 0, nbTE and Masked,
                // even after hits were parsed.
                count=0;
                while ( result == 0){
                    try {
                        URL url = new URL(adrOUT);
                        URLConnection connec = url.openConnection();
                        connec.setDoOutput(true);
                        String line;
                        BufferedReader in = new BufferedReader(new InputStreamReader(connec.getInputStream()));
                        while((line=in.readLine())!=null) if(line.length() > 1){result=1;}
                        in.close();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (result==0){
                        try {Thread.sleep(1000);} catch (InterruptedException ex) { System.out.println(ex); }
                    }
                    if(count>20) result=3;

                    count++;
                }
                
                String sequence="";
                // Lecture de la sequence masquee
                try {
                    URL url = new URL(adrOUT);
                    URLConnection connec = url.openConnection();
                    connec.setDoOutput(true);
                    String line;
                    BufferedReader in = new BufferedReader(new InputStreamReader(connec.getInputStream()));
                    while((line=in.readLine())!=null) sequence=sequence+line+"\n";
                    in.close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Decoupage des donnees
                
                String[] cutData=sequence.split("\n");
                // Every line after the first is joined without separators to form the masked
                // sequence.
                for(int i=1; i<cutData.length;i++){
                    Masked=Masked+cutData[i];
                }
            }
        }
        // With no hits, slot 0 carries the message as its query alignment, and nbTE is 1 so
        // callers still show one row.
        if(result==2){
            startSeq[0] = "";
            endSeq[0] = "";
            nameET[0] = "None";
            endET[0] = "";
            startET[0] = "";
            Similarite[0] = "";
            
            Masked="Run against Eukaryota-related repeats didn't produce any hits.";
            
            alignSeq[0] = "Run against Eukaryota-related repeats didn't produce any hits.";
            alignMark[0] = "";
            alignET[0] = "";
            
            nbTE=1;
        }
        // Reached when neither final text appeared or a file poll timed out; slot 0 then carries
        // the error text in the same layout as the no-hit case.
        if(result==3){
            startSeq[0] = "";
            endSeq[0] = "";
            nameET[0] = "None";
            endET[0] = "";
            startET[0] = "";
            Similarite[0] = "";
            
            Masked="Error on the EBI Website !";
            
            alignSeq[0] = "Error on the EBI Website !";
            alignMark[0] = "";
            alignET[0] = "";
            
            nbTE=1;
        }
    }
}
