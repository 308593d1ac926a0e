/*
 * Runs the clustalw executable on a sequence file, reads the resulting alignment back into one
 * string per sequence, and derives a trimmed consensus from those strings. The two-argument
 * constructor picks the executable for the operating system and waits for the run to end. If the
 * executable is absent, it shows a red message and exits the program. ReadClustal must then be
 * called to fill seqID and seqAlign from nameAlign + ".aln" and delete the work files.
 * CreateConsensus comes last: it reads seqAlign and writes consensus, consensFinal, debConsensus,
 * distanceDEB and tailleConsenus. The one-argument constructor skips alignment and only stores a
 * ready consensus.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class Alignement {
    
    /**
     * Value of the os.name system property, used only to choose the executable.
     */
    public String nameOS;
    /**
     * Executable path followed by the input file name, passed as-is to ProcessBuilder.
     */
    public String[]command;
    
    /**
     * Input file name cut at its first dot, for example "hits.fa" gives "hits"; every work file
     * read or deleted later is this base plus an extension.
     */
    public String nameAlign;
    /**
     * Aligned rows: slot 0 holds the sequence named in ReadClustal, and slot n+1 holds the row
     * whose identifier is the integer n.
     */
    public String[] seqAlign;
    /**
     * Identifiers in the same slot layout as seqAlign.
     */
    public String[] seqID;
    
    /**
     * Consensus columns kept after trimming, still containing N and gap characters.
     */
    public String consensus;
    /**
     * Column index in the untrimmed consensus where the kept segment starts.
     */
    public int debConsensus;
    /**
     * Kept consensus with every N turned into A and gaps removed.
     */
    public String consensFinal;
    
    /**
     * Number of rows used, slot 0 included; it bounds ReadClustal's parsing and the rows
     * CreateConsensus counts.
     */
    public int nbSeqAlign=11;
    
    /**
     * Leading gap count of row 0 minus the trimmed start column, accumulated onto its previous
     * value.
     */
    public int distanceDEB;
    public int tailleConsenus;
    
    /**
     * Must be followed by ReadClustal and then CreateConsensus before the consensus fields hold
     * results.
     */
    public Alignement(String FichierPourAlign,int nbseqMax){
        
        // Caps the row count at the requested maximum plus the slot for the named sequence, for
        // example nbseqMax 5 gives 6 rows.
        if(nbSeqAlign>(nbseqMax+1)) nbSeqAlign = (nbseqMax+1); // Maximum de 10 sequences a aligner avec clustal
        
        debConsensus = 0;
        consensus = "";
        consensFinal="";

        nameOS = System.getProperty("os.name"); 
        nameAlign = FichierPourAlign.split("\\.")[0];

        // Twelve slots hold the named sequence plus at most eleven numbered rows.
        seqID      = new String[12];
        seqAlign   = new String[12];
        
        // Only the used rows start empty so that ReadClustal can append pieces of each row block
        // by block.
        for(int i=0;i<nbSeqAlign;i++) {
            seqAlign[i] = "";
        }
        
        // Trouver l'executable pour l'OS lui convenant
        if (nameOS.startsWith("Windows")){
            // The executable is looked up relative to the working directory.
            if (! (new File("clustalw.exe")).exists() ){
                MissingClustal("You must copy the 'clustalw.exe' binary in the ncRNACheck directory !");
                try {
                    // The pause keeps the message window on screen before System.exit closes it.
                    Thread.sleep(5000);
                } catch (InterruptedException ex) {
                    System.out.println(ex.getMessage());
                }
                System.exit(1);
            }
            command=new String[]{"clustalw.exe", FichierPourAlign};
        }
        if (nameOS.startsWith("Mac OS")){
            if (! (new File("clustalw2")).exists() ){
                MissingClustal("You must copy the 'clustalw' binary in the ncRNACheck directory !");
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException ex) {
                    System.out.println(ex.getMessage());
                }
                System.exit(1);
            }
            command=new String[]{"./clustalw2", FichierPourAlign};
        }
        if (nameOS.equals("Linux")){
            if (! (new File("clustalw")).exists() ){
                MissingClustal("You must copy the 'clustalw' binary in the ncRNACheck directory !");
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException ex) {
                    System.out.println(ex.getMessage());
                }
                System.exit(1);
            }
            command=new String[]{"./clustalw", FichierPourAlign};
        }
        
        // Lancer l'alignement
        try {                
            // Standard error is merged into standard output so a single reader drains both
            // streams.
            Process clustalw = new ProcessBuilder(command).redirectErrorStream(true).start();
            // Vider la sortie de clustal pour qu'il ne bloque pas en ecrivant
            BufferedReader sortie = new BufferedReader(new InputStreamReader(clustalw.getInputStream()));
            // The output is read to its end and discarded; otherwise the child could block on a
            // full pipe and waitFor would never return.
            while (sortie.readLine() != null) {}
            // Waiting here ensures the alignment file is complete before ReadClustal opens it.
            clustalw.waitFor();
        } catch (Exception e) {
            System.out.println("erreur d'execution "+command+ e.toString());
        }
        
    }
    
    
    /**
     * Only stores a given consensus; none of the alignment fields are filled here.
     */
    public Alignement(String ConsensusPourAlign){
       
        debConsensus = 0;
        consensus = "";
        nameAlign = "";

        seqID      = new String[12];
        seqAlign   = new String[12];
        for(int i=0;i<nbSeqAlign;i++) {
            seqAlign[i] = "";
        }
        
        consensFinal = ConsensusPourAlign;
        
        distanceDEB=0;
        tailleConsenus=0;
        
    }
    
    
    public void MissingClustal(String message){
        
        // Builds a read-only text pane whose default style is red 16-point text.
        JTextPane Where = new JTextPane();
        Where.setEditable(false);
        Where.setFont(new Font("SansSerif",Font.PLAIN,16));
        // Couleur du texte
        Style style = Where.getStyle("default");
        StyleConstants.setForeground(style, Color.red);
        // Ajout du texte
        StyledDocument document = (StyledDocument) Where.getDocument();
        // Inserting at offset 0 of the fresh, empty document cannot be out of range, so the
        // exception is ignored.
        try {document.insertString(0, message, style);} catch (BadLocationException ex) {
        }
        // ajout dans la fenetre d'affichage
        JPanel PanelWhere = new JPanel();
        PanelWhere.setLayout(new BorderLayout());
        PanelWhere.add(Where,BorderLayout.CENTER);
        // Affichage

        JFrame AlignWindow = new JFrame("Hit Alignment");
        AlignWindow.setSize(600, 100);
        AlignWindow.add(PanelWhere);
        // Closing the window only disposes it; the exit is done by the constructor.
        AlignWindow.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        AlignWindow.setVisible(true);

    }
    
    
    /**
     * The identifier in each row equal to nameSeq goes to slot 0. Every other identifier must be
     * an integer string no greater than 10, because it is parsed and stored at slot integer + 1.
     */
    public void ReadClustal(String nameSeq){
        // Lecture du fichier contenant les alignement
        String nomFichier = nameAlign + ".aln";
        String Ligne;
        String delimiter=" ";
        String[] temp;
        int Iliste=0;
        String idSEQ="";
        int ligne=0;
        try{
            FileReader dataFile = new FileReader(nomFichier);
            BufferedReader data_in = new BufferedReader(dataFile);
            // The first three lines are header lines and carry no rows.
            data_in.readLine();
            data_in.readLine();
            data_in.readLine();
            while((Ligne=data_in.readLine())!=null) {
                // Rows repeat in blocks of nbSeqAlign lines followed by two lines that are
                // skipped. With 11 rows, counter values 0 to 10 are parsed, 11 and 12 are skipped,
                // and 13 wraps to 0.
                if(ligne<nbSeqAlign){
                    // Splitting on single spaces yields empty tokens for runs of spaces, so tokens
                    // are counted only when non-empty: the first is the identifier, the second is
                    // this block's piece of the row.
                    temp=Ligne.split(delimiter);
                    idSEQ="";
                    int nbMot=0;
                    for (int i=0; i<temp.length;i++){
                        if( ! temp[i].equals("")) nbMot++;
                        if(nbMot==1 && ! temp[i].equals("")){
                            idSEQ=temp[i];
                            if(!temp[i].equals(nameSeq)){
                                // For example identifier "3" goes to slot 4, leaving slot 0 free
                                // for the named sequence.
                                Iliste=Integer.parseInt(temp[i]);
                                seqID[Iliste+1]=String.valueOf(Iliste+1);
                            }else seqID[0]=nameSeq;
                        }
                        if(nbMot==2 && ! temp[i].equals("")){
                            // Pieces from successive blocks are concatenated, so each slot ends up
                            // with the whole aligned row.
                            if(!idSEQ.equals(nameSeq))seqAlign[Iliste+1]=seqAlign[Iliste+1] + temp[i];
                            else seqAlign[0]=seqAlign[0] + temp[i];
                        }
                    }
                }
                ligne++;
                if (ligne==nbSeqAlign+2) ligne=0;
            }
            data_in.close();
        }
        catch(FileNotFoundException e){
            e.printStackTrace();
        }
        catch(IOException e){
            e.printStackTrace();
        }
        
        // Effacer aussi les 3 autre fichiers
        nomFichier = nameAlign + ".txt";
        // The .txt, .dnd and .aln files sharing the base name are deleted, so ReadClustal can run
        // only once per alignment.
        File FichierpourDESTROY = new File(nomFichier);
        FichierpourDESTROY.delete();
        nomFichier = nameAlign + ".dnd";
        FichierpourDESTROY = new File(nomFichier);
        FichierpourDESTROY.delete();
        nomFichier = nameAlign + ".aln";
        FichierpourDESTROY = new File(nomFichier);
        FichierpourDESTROY.delete();
    }
    
    
    /**
     * Builds one consensus character per column of row 0. It then keeps the first and last
     * stretches that begin with a base and contain more bases than N or gap characters. Rows 1 to
     * nbSeqAlign-1 must be at least as long as row 0.
     */
    public void CreateConsensus(){
        String consensTEMP="";
        int ConsensTrouve=0;
        
        int seuil=0;
        // The threshold is half of the compared rows, rounded down, when there are more than three
        // rows, and never below 2. For example 11 rows give (10*5)/10 = 5, and 6 rows give 25/10 =
        // 2.
        if(nbSeqAlign>3) seuil=(((nbSeqAlign-1)*5)/10); else  seuil=nbSeqAlign;
        if(seuil<2) seuil=2;

        int A=0;
        int C=0;
        int G=0;
        int T=0;
        int U=0;
        int S=0;
        
        for (int i=0; i<seqAlign[0].length();i++){
            // Chercher dans toutes les sequences
            for(int a=1;a<nbSeqAlign;a++){
                // Only uppercase A, C, G, T and '-' are counted separately; every other character
                // counts toward none of the bases.
                if(seqAlign[a].charAt(i)=='A') A++;
                else if(seqAlign[a].charAt(i)=='C') C++;
                else if(seqAlign[a].charAt(i)=='G') G++;
                else if(seqAlign[a].charAt(i)=='T') T++;
                else if(seqAlign[a].charAt(i)=='-') S++;
                else U++;
            }
            // Si trouve un consensus
            if (A>=seuil && A>=S) {           
                // Bases are tried in the order A, C, G, T. A base wins only if it reaches the
                // threshold and is not outnumbered by gaps, so with ties the earlier letter wins.
                consensTEMP = consensTEMP+'A';
            }else if (C>=seuil && C>=S)  {        
                consensTEMP = consensTEMP+'C';
            }else if (G>=seuil && G>=S)  {    
                consensTEMP = consensTEMP+'G';
            }else if (T>=seuil && T>=S)  {
                consensTEMP = consensTEMP+'T';
            }else if (S>=seuil)  {
                consensTEMP = consensTEMP+'-';
            }else{
                // With no majority, row 0's own character is used, except that a gap or N there
                // gives N.
                if(seqAlign[0].charAt(i)=='N' || seqAlign[0].charAt(i)=='-'){
                    consensTEMP = consensTEMP+'N';
                }else{
                    consensTEMP = consensTEMP+seqAlign[0].charAt(i);
                }
            }
            // Reinitialisation des compteurs
            A=0;
            C=0;
            G=0;
            T=0;
            U=0;
            S=0;
        }
        // Compter melanges de N et de vrai bases
        int count = 0;
        // In the forward scan, count holds the bases after the candidate start and contrebis holds
        // the N and gap characters since it. Once contrebis exceeds count, the candidate is
        // dropped, and the next base becomes a new start.
        int contrebis = 0;
        int DEBUT=0;
        // Trace of "AN-CG": A starts at 0, N makes contrebis 1 > count 0 so it is dropped, the gap
        // is ignored, and C sets the start at 3.
        for(int i=0; i<consensTEMP.length();i++){
            char dataSeq=consensTEMP.charAt(i);
            // Verifier si on depasse sa longeur
            if( dataSeq!='N' && dataSeq!='-' && ConsensTrouve==1){
                count ++;
                // Twenty bases after the start are enough to accept it, so the scan ends early.
                if (count>=20) i=consensTEMP.length();
            }
            // Si c'est une base non N et non gap
            if( dataSeq!='N' && dataSeq!='-' && ConsensTrouve==0){
                DEBUT=i;
                ConsensTrouve=1;
                contrebis=0;
            }
            // Si c'est un N ou un gap
            if( (dataSeq=='N' || dataSeq=='-') && ConsensTrouve==1){
                contrebis++;
                if(contrebis > count) {
                    ConsensTrouve=0;
                    count = 0;
                }

            }

        }
        // If no base is ever found, the start stays 0.
        debConsensus = DEBUT;
        int FIN=consensTEMP.length()-1;
        count = 0;
        contrebis = 0;
        ConsensTrouve=0;
        // The backward scan mirrors the forward one. It stops before reaching the start column,
        // and setting i to 0 ends it.
        for(int i=(consensTEMP.length()-1); i>DEBUT;i--){
            char dataSeq=consensTEMP.charAt(i);
            // Verifier si on depasse sa longeur
            if( dataSeq!='N' && dataSeq!='-' && ConsensTrouve==1){
                count ++;
                if (count>=20) i=0;
            }
            // Si c'est une base non N et non gap
            if( dataSeq!='N' && dataSeq!='-' && ConsensTrouve==0){
                FIN=i;
                ConsensTrouve=1;
                contrebis=0;
            }
            // Si c'est un N ou un gap
            if( (dataSeq=='N' || dataSeq=='-') && ConsensTrouve==1){
                contrebis++;
                if(contrebis > count) {
                    ConsensTrouve=0;
                    count = 0;
                }
            }
        }
        // FIN is the last kept column, and substring takes an exclusive end, hence the +1.
        FIN=FIN+1;
        consensus=consensTEMP.substring(DEBUT, FIN);
        
        // on remplace tout les N par A et on enleve les gaps
        consensFinal=consensus.replaceAll("N","A").replaceAll("-", "");
        
                
        // Starts from the previous distanceDEB, 0 after either constructor, and adds the leading
        // gaps of row 0; assigning the length to a ends the loop at the first non-gap.
        int distance=distanceDEB;
        for (int a=0; a<seqAlign[0].length();a++){
            if(seqAlign[0].charAt(a)=='-')  distance++;
            else a=seqAlign[0].length();
        }
        // For example 4 leading gaps and a consensus start at column 10 give -6.
        distanceDEB = distance-DEBUT;
        tailleConsenus=consensFinal.length();
    }

}
