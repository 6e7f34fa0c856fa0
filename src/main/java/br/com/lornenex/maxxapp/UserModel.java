/*
 * Holds one stored registration: a row id, a matricula and its senha. The id can be set, but this
 * class offers no getter for it.
 */
package br.com.lornenex.maxxapp;

public class UserModel {

    private int id;
    private String matricula, senha;

    public void setId(int id) {
        this.id = id;
    }

    public String getMatricula() {
        return matricula;
    }

    public void setMatricula(String matricula) {
        this.matricula = matricula;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }
}
