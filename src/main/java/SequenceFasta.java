import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * One FASTA record: its name, its sequence in uppercase with U turned into T, and its length.
 */
public class SequenceFasta {
	/*Gestion des sequences FASTA*/
	public String nom="";//nom de la sequence
	public int longueur=0;//taille de la sequence
	public String sequenceString="";//Sequence de la sequence FASTA

	/** Constructeurs * */
	public SequenceFasta(){
		
	}
	/**
	 * The file needs at least a header line. On an empty file, readLine returns null and
	 * entete.length() throws.
	 */
	public SequenceFasta(String fichier){//Permet de recuperer une sequence faite en FASTA. Il gere les sequence en format proteique ou nucleique et en minuscule
		try{
			BufferedReader buffy= new BufferedReader(new FileReader(fichier));
			String entete=buffy.readLine();
			int count=1;
			//recuperation du titre
			for (int j=1;j<entete.length();j++){
				if (entete.charAt(j)==' ' || entete.charAt(j)=='\n'){
					j=entete.length();
				}
				else{
					count++;
				}
			}
			nom=entete.substring(1,count);
			//recuperation de la sequence
			String ligne="";
			while((ligne=buffy.readLine())!=null){
				ligne=ligne.toUpperCase();
				ligne=ligne.replace('U', 'T');
				// Lines are joined without separators, so longueur counts residues only.
				sequenceString=sequenceString+ligne; 
			}
			buffy.close();
			longueur=sequenceString.length();
        } catch (FileNotFoundException e){e.printStackTrace();}
        catch (IOException e) {e.printStackTrace();}
	}
	
	/** Get methodes * */
	public String getNom() {return nom;}
	public String getSequence(){return sequenceString;}
	public String fenetre(int start,int end){return getSequence().substring(start, end);}
	public char getChar(int i){return sequenceString.charAt(i);}
	public int getLongueur(){return longueur;}
	
	/** Fonctions * */
	public void EcrireAlign(String fichier,SantaCruz WEB,String nomSeq,String sequence){
		int compteur=10;
		if (compteur>WEB.nbSim){
			compteur=WEB.nbSim;
		}
		try {
			PrintWriter buffy= new PrintWriter (new BufferedWriter(new FileWriter(fichier)));
			buffy.println(">"+nomSeq);
			buffy.println(sequence);
			for (int i=0;i<compteur;i++){
				buffy.println(">"+i);
				buffy.println(WEB.Align[i]);
			}
			buffy.close();
		}catch (IOException e) {e.printStackTrace();}
		
	}
	public void EcrireSequence(String fichier,String sequence){
		try {
			PrintWriter buffy= new PrintWriter (new BufferedWriter(new FileWriter(fichier)));
			buffy.println(sequence);
			buffy.close();
		}catch (IOException e) {e.printStackTrace();}
	}
	/**
	 * Whichever comes first decides the result: a '>' returns 1, and any character outside the
	 * uppercase nucleotide codes checked here returns 2. Lowercase letters therefore give 2, and
	 * an empty string gives 0.
	 */
	public int CheckSequence(String chaine){
		/*CheckSequence: verifies si la chaine de caractere est une sequence ou non
		 * chaine: sequence
		 * RESULTAT: = 0 (Sequence) / 1 (Affichage eror) / 2 (texte simple)*/
		int valide=0;//0=ok,1=skip un listes,2=skip to fonction simple 
		for (int i=0;i<chaine.length();i++){
			if (chaine.charAt(i)=='>'){
				i=chaine.length();
				valide=1;
			}
			else if ((chaine.charAt(i)=='A')==false && (chaine.charAt(i)=='T')==false && (chaine.charAt(i)=='C')==false && (chaine.charAt(i)=='G')==false
					&& (chaine.charAt(i)=='U')==false && (chaine.charAt(i)=='N')==false && (chaine.charAt(i)=='R')==false && (chaine.charAt(i)=='B')==false
					&& (chaine.charAt(i)=='D')==false && (chaine.charAt(i)=='K')==false && (chaine.charAt(i)=='S')==false && (chaine.charAt(i)=='Y')==false
					&& (chaine.charAt(i)=='V')==false && (chaine.charAt(i)=='H')==false && (chaine.charAt(i)=='M')==false && (chaine.charAt(i)=='W')==false){
				valide=2;
				i=chaine.length();
			}
			
		}
		return valide;
	}
	public String FASTAtoSTADEN(String newSequence){
		/*FASTAtoSTADEN: transforme une sequence FASTA en une sequence STADEN
				en enlevant les lignes d'entete
		 * newSequence: Sequence Fasta
		 * STADEN: la sequence sans les lignes d'entete*/
		String STADEN="";
		boolean valide=false;
		int count=0;
		int longueur=newSequence.length();
		//recopie tout sauf les lignes d'entete (commencant par '>')
		while(count<longueur){
			char caractere=newSequence.charAt(count);
			if (caractere=='>'){
				valide=true;
			}
			if (valide==false){
				STADEN=STADEN+caractere;
			}
			// && binds tighter than ||, so '\n' always ends skipping while '\r' ends it only
			// inside a header. The test comes after the copy, so the newline that ends a header is
			// not copied.
			if (caractere=='\n'||caractere=='\r' && valide==true){
				valide=false;
			}
			count++;
		}
		return STADEN;
	}
}
